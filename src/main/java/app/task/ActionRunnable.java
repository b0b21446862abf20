/*
 * Carries one of three payloads to be run later as a Runnable. After a logout it shows a success
 * dialog on the logout screen, after an overseas login it tells the view that login has ended, and
 * for a plain message it shows a toast. Each constructor sets kind and payload together, and run
 * picks its branch from kind.
 */
package app.task;

import cn.mellator.user.view.LogoutActivity;
import cn.mellator.user.view.LogoutSuccessView;
import cn.mellator.user.view.LoginStatusDialog;
import cn.mellator.user.view.OverseasLoginView;

import com.quamedex.user.R;

import app.log.ToastUtils;

import login.OverseasLoginModel;
import login.ServiceCallbackAdapter;

import presenter.LoginCallbackView;

public final class ActionRunnable
  implements Runnable
{
  public final Object payload;
  public final int kind;
  
  @Override
  public final void run()
  {
    Object target;
    // The kind is fixed by whichever constructor built this object: 1 ServiceCallbackAdapter,
    // 2 OverseasLoginModel, 3 String; any other value reaches the default branch and casts the payload to
    // String.
    switch (kind)
    {
      case 1: 
        target = ((ServiceCallbackAdapter)payload).host.view;
        // With no view attached nothing happens; otherwise the new dialog is stored in the
        // activity's dialog field before it is shown.
        if (target != null)
        {
          LogoutActivity activity = (LogoutActivity)target;
          activity.dialog = new LoginStatusDialog(activity, new LogoutSuccessView(activity, activity, activity.getString(R.string.account_logout_success)));
          activity.dialog.show();
          return;
        } 
        return;
      case 2: 
        target = ((OverseasLoginModel)payload).view;
        if (target != null) {
          ((LoginCallbackView)target).onLoginEnd();
        }
        return;
      default: 
        target = (String)payload;
        int loginType = OverseasLoginView.LOGIN_TYPE_NONE;
        ToastUtils.showText((String)target);
        return;
    }
  }
  
  public ActionRunnable(String message)
  {
    kind = 3;
    payload = message;
  }
  
  public ActionRunnable(ServiceCallbackAdapter adapter)
  {
    kind = 1;
    payload = adapter;
  }
  
  public ActionRunnable(OverseasLoginModel model)
  {
    kind = 2;
    payload = model;
  }
}
