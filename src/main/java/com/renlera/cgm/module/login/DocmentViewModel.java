/*
 * Gives the login screens two request methods, one for the agreement text and one for the privacy
 * text. Each one builds a tagged ParamsBuilder and returns the repository's LiveData of a String
 * Resource.
 */
package com.renlera.cgm.module.login;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.renlera.cgm.base.bean.ParamsBuilder;
import com.renlera.cgm.base.bean.Resource;
import com.renlera.cgm.base.container.BaseViewModel;
import com.renlera.cgm.base.container.RepositoryImpl;

public class DocmentViewModel extends BaseViewModel<RepositoryImpl> {

    public DocmentViewModel(Application application) {
        super(application);
    }

    public LiveData<Resource<String>> getAgreenment() {
        ParamsBuilder b = ParamsBuilder.build();
        // The tag names the request, and the builder is handed to the repository call below.
        b.setOneTag("getAgreenment");
        return getRepository().getAgreenment(b);
    }

    public LiveData<Resource<String>> getPrivacy() {
        ParamsBuilder b = ParamsBuilder.build();
        b.setOneTag("getPrivacy");
        return getRepository().getPrivacy(b);
    }
}
