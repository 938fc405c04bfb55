/*
 * Completes a phone-bind task. A successful response writes the phone to the user and to the phone
 * provider entry, publishes the user through CurrentUserHolder, and completes with null. An
 * unsuccessful response fails the task with an AGCAuthException.
 */
package com.huawei.agconnect.auth.internal.user;

import com.huawei.agconnect.auth.AGCAuthException;
import com.huawei.agconnect.auth.response.UpdateUserResponse;
import com.huawei.agconnect.auth.token.CurrentUserHolder;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.TaskCompletionSource;

class PhoneBindListener implements OnSuccessListener<UpdateUserResponse> {
    final TaskCompletionSource source;
    final AGConnectDefaultUser user;
    final String phone;

    PhoneBindListener(AGConnectDefaultUser user, String phone, TaskCompletionSource source) {
        this.user = user;
        this.phone = phone;
        this.source = source;
    }

    @Override
    public void onSuccess(UpdateUserResponse response) {
        if (response.isSuccess()) {
            this.user.phone = this.phone;
            // setPhone changes only an existing entry of provider type 11, so without one only
            // user.phone is updated.
            this.user.providerInfoStore.setPhone(this.phone);
            CurrentUserHolder.setUser(this.user);
            this.source.setResult(null);
        } else {
            this.source.setException(new AGCAuthException(response));
        }
    }
}
