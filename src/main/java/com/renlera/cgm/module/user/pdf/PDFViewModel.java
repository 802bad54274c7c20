/*
 * View model shared by the PDF and TXT export screens; it only forwards the Application to
 * BaseViewModel.
 */
package com.renlera.cgm.module.user.pdf;

import android.app.Application;

import com.renlera.cgm.base.container.BaseViewModel;
import com.renlera.cgm.base.container.RepositoryImpl;

public class PDFViewModel extends BaseViewModel<RepositoryImpl> {

    public PDFViewModel(Application application) {
        super(application);
    }

}
