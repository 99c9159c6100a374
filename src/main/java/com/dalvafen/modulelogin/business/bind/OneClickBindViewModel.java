/*
 * ViewModel that holds a single LiveData slot typed for one-click bind results.
 */
package com.dalvafen.modulelogin.business.bind;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class OneClickBindViewModel extends ViewModel {

    private final MutableLiveData<OneClickBindPhoneResult> oneClickBindResult = new MutableLiveData<>();

}
