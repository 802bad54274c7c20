/*
 * Response bean that reuses ResponModel with an untyped Object payload and adds nothing.
 */
package com.renlera.cgm.base.bean.user;

import com.renlera.cgm.base.bean.ResponModel;

public class UserInfoResponseBean extends ResponModel<Object> {
}
