/*
 * Thin view model that exposes the one-time-code login LiveData and lets the screen start a new
 * code request on demand.
 */
package app.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.seltetor.now.android.pojos.OtpLoginItem;

import state.DataState;

public class OtpLoginController extends ViewModel {
    private OtpLoginViewModel viewModel = new OtpLoginViewModel();

    public LiveData<DataState<OtpLoginItem>> getLoginState() {
        return viewModel;
    }

    public void startLogin() {
        viewModel.requestOtp();
    }
}
