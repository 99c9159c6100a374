/*
 * ViewModel for one-click login; it declares no fields and no methods other than its constructor.
 */
package com.dalvafen.modulelogin.business.login.oneclick;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class OneClickLoginViewModel extends ViewModel {

    public OneClickLoginViewModel() {
        MutableLiveData<OneClickLoginResult> resultLiveData = new MutableLiveData<>();
    }

}
