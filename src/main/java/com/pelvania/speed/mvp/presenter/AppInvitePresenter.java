/*
 * Extends the sliding drawer presenter so that attaching a view also asks Google Play services for
 * a pending app invitation. attachView stores the view's context and then calls initAppInvite.
 * initAppInvite builds a GoogleApiClient tied to the hosting activity and requests the invitation.
 * The result arrives later in the callback, which reads referral data only when the status is a
 * success.
 */
package com.pelvania.speed.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.pelvania.speed.mvp.view.SlidingDrawerLayout;
import com.pelvania.utils.ViewUtils;

public class AppInvitePresenter extends SlidingDrawerPresenter implements GoogleApiClient.OnConnectionFailedListener {

	private Context context;

	@Override
	public void attachView(SlidingDrawerLayout view) {
		super.attachView(view);
		// Setup is skipped for a null view, and context stays as it was.
		if (view != null) {
			// This must be assigned before initAppInvite runs, because its GoogleApiClient.Builder
			// reads this field.
			context = view.getContext();
			initAppInvite(view);
		}
	}

	private void initAppInvite(SlidingDrawerLayout drawerLayout) {
		Activity activity = ViewUtils.getActivity(drawerLayout);
		// The cast requires the drawer to sit inside a FragmentActivity. enableAutoManage ties the
		// client's connection to that activity's lifecycle and reports failures to
		// onConnectionFailed here.
		GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context).addApi(AppInvite.API).enableAutoManage((FragmentActivity) activity, this).build();
		boolean autoLaunchDeepLink = true;	// 是否自动打开
		AppInvite.AppInviteApi.getInvitation(googleApiClient, activity, autoLaunchDeepLink).setResultCallback(new ResultCallback<AppInviteInvitationResult>() {
			@Override
			public void onResult(AppInviteInvitationResult result) {
				handleInviteResult(result);
			}

			public void handleInviteResult(AppInviteInvitationResult result) {
				// Only a successful status carries an invitation intent to read from.
				if (result.getStatus().isSuccess()) {
					Intent intent = result.getInvitationIntent();
					AppInviteReferral.hasReferral(intent);
					AppInviteReferral.getDeepLink(intent);
				}
			}
		});
	}

	/**
	 * enableAutoManage requires this listener; a failed connection produces no action here.
	 */
	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

	}
}
