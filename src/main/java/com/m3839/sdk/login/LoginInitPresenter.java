/*
 * Presenter between LoginInitManager, which acts as its view, and the LoginInitModel created in
 * initModel. requestInit asks the model for game/init and turns the parsed InitResultBean into
 * exactly one view call. On the way it updates CommonMananger's init flag, game name and icon.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.presenter.AbstractPresenter;

public final class LoginInitPresenter extends AbstractPresenter implements ILoginInitPresenter {

    public LoginInitPresenter(LoginInitView view) {
        super(view);
    }

    @Override
    public IBaseModel initModel() {
        return new LoginInitModel(this);
    }

    public void requestInit() {
        ((ILoginInitModel) model).requestInit(new OnRequestListener() {
            @Override
            public void loadSuccess(Object data) {
                InitResultBean response = (InitResultBean) data;
                // Results that arrive while the view reports isFinishing are dropped, so neither
                // CommonMananger nor the view changes.
                if (((LoginInitView) view).isFinishing()) return;
                switch (response.getCode()) {
                    // Code 1000 stores the name and icon and marks init OK before notifying the
                    // view, so a later LoginInitManager.login short-circuits with onInited. Code
                    // 1102 and every other code clear the flag.
                    case 1000:
                        GameInitInfo gameInitInfo = response.getData();
                        CommonMananger.getInstance().setGameName(gameInitInfo.getGameName());
                        CommonMananger.getInstance().setGameIcon(gameInitInfo.getGameIcon());
                        CommonMananger.getInstance().setInitOk(true);
                        ((LoginInitView) view).onInitSuccess(response.getData());
                        break;
                    case 1102:
                        CommonMananger.getInstance().setInitOk(false);
                        ((LoginInitView) view).onMaintenance(response.getData());
                        break;
                    default:
                        CommonMananger.getInstance().setInitOk(false);
                        ((LoginInitView) view).onInitError(response.getCode(), response.getMsg());
                        break;
                }
            }

            @Override
            public void loadFailure(int code, String msg) {
                // Transport and parse failures go straight to onInitError and leave the init flag
                // as it was.
                if (((LoginInitView) view).isFinishing()) return;
                ((LoginInitView) view).onInitError(code, msg);
            }
        });
    }

    /**
     * Forwards the model's offline-mode check; LoginInitManager skips its offline refusal when this
     * is true.
     */
    public boolean isOfflineMode() {
        return ((ILoginInitModel) model).isOfflineMode();
    }

}
