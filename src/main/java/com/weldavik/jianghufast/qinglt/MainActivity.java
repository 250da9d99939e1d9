/*
 * The game's Cocos2d-x activity. It loads the native library and initialises EvvoNor in onCreate
 * with a listener. That listener turns login, logout, payment, switch and exit events into updates
 * of Partner's static state and calls into Partner's native methods. The back key is routed to
 * EvvoNor's exit flow.
 */
package com.weldavik.jianghufast.qinglt;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.evvonor.bean.FUserInfo;
import com.evvonor.listener.FInitListener;
import com.evvonor.manager.EvvoNor;
import com.weldavik.partner.Partner;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Forwards each lifecycle callback to EvvoNor after the matching super call.
 */
public class MainActivity extends Cocos2dxActivity {
	static {
		// Runs once when the class loads, so the native library is in place before any instance is
		// created.
		System.loadLibrary("jianghu");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Super is skipped for back, so the default back handling does not run; the process quits
		// later in onExit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			EvvoNor.getInstance().exit(this);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EvvoNor.getInstance().init(this, new FInitListener() {

			@Override
			public void onLogoutSuccess() {
				// Reports event code 19 with the current role before the native logout, so
				// Partner.activity and Partner.role must already have been set.
				EvvoNor.getInstance().submitExtraData(Partner.activity, 19, Partner.role);
				Partner.weldavikLogout();
			}

			@Override
			public void onLogoutFail() {
			}

			@Override
			public void onLoginSuccess(FUserInfo fUser) {
				// During an account switch the token is parked in temp_token for partnerStartGame
				// to use. Otherwise the game starts at once with empty username and role and
				// channel FT.
				if(Partner.switchAccount){
					Partner.temp_token=fUser.getToken();
				}else{
					Partner.weldavikStartGame(fUser.getToken(), "", "", "FT");
				}
				
			}

			@Override
			public void onLoginFail(String string) {
			}

			@Override
			public void onLoginCancel() {
				// Only a cancelled login hides the loading indicator; the login and init failure
				// callbacks leave state untouched.
				Partner.weldavikShowLoading(false);
			}

			@Override
			public void onInitSuccess() {
			}

			@Override
			public void onInitFail() {
			}

			@Override
			public void onExit() {
				// Finishing alone would leave the process alive, so System.exit ends it.
				MainActivity.this.finish();
				System.exit(0);
			}

			@Override
			public void onPaySuccess(Object o) {
				// Success queries the last order with "0" and cancel false, then reports event 20.
				Partner.weldavikQueryRecharge(Partner.cpOrderID, "0", false);
				EvvoNor.getInstance().submitExtraData(Partner.activity, 20, Partner.role);
			}

			@Override
			public void onPayFail(Object o) {
			}

			@Override
			public void onPayCancel() {
				// Cancel queries the same order with an empty string and cancel true, and reports
				// nothing to EvvoNor.
				Partner.weldavikQueryRecharge(Partner.cpOrderID, "", true);
			}

			@Override
			public void onSwitchAccount() {
				// The flag is set before logout, so the login that follows parks its token instead
				// of starting the game.
				Partner.switchAccount=true;
				Partner.weldavikLogout();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		EvvoNor.getInstance().OnStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		EvvoNor.getInstance().OnReStart(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EvvoNor.getInstance().OnPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EvvoNor.getInstance().OnResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EvvoNor.getInstance().OnStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EvvoNor.getInstance().OnDestory(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		EvvoNor.getInstance().OnNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		EvvoNor.getInstance().OnActivityResult(this, requestCode, resultCode, data);
	}

}
