/*
 * ViewModel holding a LiveData list of strings that starts empty. add and removeLast change the
 * same list instance and then call setValue with it again, so observers are notified.
 */
package com.renlera.cgm.xxx;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class DeveloperViewModel extends ViewModel {

    private static final String TAG = "DeveloperViewModel";

    private final MutableLiveData<List<String>> list;

    public DeveloperViewModel() {
        list = new MutableLiveData<>(new ArrayList<>(10));
    }

    public LiveData<List<String>> getList() {
        return list;
    }

    public void add(String text) {
        List<String> list = this.list.getValue();
        list.add(text);
        // Setting the same instance still notifies observers; setValue must be called on the main
        // thread.
        this.list.setValue(list);
    }

    public void removeLast() {
        List<String> list = this.list.getValue();
        // Does nothing on an empty list, so no notification is sent.
        if (list != null && !list.isEmpty()) {
            list.remove(list.size() - 1);
            this.list.setValue(list);
        }
    }
}
