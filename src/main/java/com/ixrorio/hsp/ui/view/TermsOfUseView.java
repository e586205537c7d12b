/*
 * Shows a consent screen for terms of use, privacy items and optional advertising push, and
 * reports through a callback whether the user agreed. showTermsOfUseView either answers true at
 * once or launches this view and registers a close listener. That listener reads the Boolean that
 * closeCurrentView stored in AppBundle under RETURN_PARAM and calls the callback on the UI thread.
 * setViewEvent finds the widgets by tag and wires listeners that keep the mandatory, push-ad and
 * toggle-all checkboxes consistent. The widgets and check states live in static fields, so a newly
 * built view restores the remembered states until a close resets them.
 */
package com.ixrorio.hsp.ui.view;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.ixrorio.hsp.HSPConfiguration;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPMessage;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPServiceProperties;
import com.ixrorio.hsp.HSPUtil;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.ui.AppBundle;
import com.ixrorio.hsp.ui.ContentViewContainer;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.ui.ViewEventManager;
import com.ixrorio.hsp.util.AppUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.PreferenceUtil;

import java.util.Calendar;

	/**
	 * Content view behind the consent screen. Widget references and check flags are static, so
	 * every instance shares them, and listeners act on the widgets of the most recently built
	 * view.
	 */
	public class TermsOfUseView extends ContentViewContainer {

		/**
		 * URI parameter key. setViewEvent parses its value into mShowPushAd, and only "true" (in
		 * any letter case) shows the push rows.
		 */
		public static String AD_PUSH_PARAM= "adPushParam";
		/**
		 * AppBundle key under which closeCurrentView stores the Boolean result. The close listener
		 * in showTermsOfUseView reads it and then removes it.
		 */
		public static String RETURN_PARAM= "returnParam";
		public static String SCREEN_WIDTH_PARAM_PORT= "screenWidthParamPort";
		public static String SCREEN_HEIGHT_PARAM_PORT= "screenHeightParamPort";
		public static String SCROLL_HEIGHT_PARAM_PORT= "scrollHeightParamPort";
		public static String LAYOUT_WIDTH_PARAM_PORT= "layoutWidthParamPort";
		public static String SCREEN_WIDTH_PARAM_LAND= "screenWidthParamLand";
		public static String SCREEN_HEIGHT_PARAM_LAND= "screenHeightParamLand";
		public static String SCROLL_HEIGHT_PARAM_LAND= "scrollHeightParamLand";
		public static String LAYOUT_WIDTH_PARAM_LAND= "layoutWidthParamLand";

		/**
		 * The URI this view was built from. Its AD_PUSH_PARAM value decides mShowPushAd in
		 * setViewEvent.
		 */
		private HSPUiUri mUri;
		/**
		 * Inflated layout that every findViewWithTag lookup in setViewEvent searches.
		 */
		private static View mMainView;

		private static CheckBox checkBox_termsOfUse;
		private static CheckBox checkBox_privacyCollection;
		private static CheckBox checkBox_privacyProviding;
		private static CheckBox checkBox_push_ad;
		private static CheckBox checkBox_push_ad_night;
		private static CheckBox checkBox_unfold_mandatoryItems;
		private static CheckBox checkBox_toggle_mandatoryItems;
		private static CheckBox checkBox_toggle_all;
		private static View layout_unfold_mandatoryItems;
		private static View layout_mandatoryItems;
		private static Button button_agree;

		/**
		 * Whether the push-ad rows and toggle-all are shown. A missing or non-"true" parameter
		 * parses to false; if reading the parameter throws, the previous value stays.
		 */
		private static boolean mShowPushAd = true;
		/**
		 * Remembered check states, written by the listeners and applied at the end of
		 * setViewEvent. They survive the view being rebuilt before a close, and
		 * resetCheckBoxValues clears them on close.
		 */
		private static boolean mToggleMandatoryItems = false;
		private static boolean mUnfoldMandatoryItems = false;
		private static boolean mPushAd = false;
		private static boolean mPushAdNight = false;

		/**
		 * Sets up the view from its URI. The steps must run in order: mUri and mMainView are
		 * assigned before setViewEvent reads both.
		 */
		public TermsOfUseView (HSPUiUri uri) {
			super(uri);
			Log.d( TermsOfUseView.class.getSimpleName() , "TermsOfUseView : " + uri);

			mUri = uri;
			mMainView = ResourceUtil.getLayout("hsp_terms_of_use");
			setView(mMainView);

			// Must follow setView and the field assignments, because setViewEvent looks up every
			// widget through mMainView and reads AD_PUSH_PARAM from mUri.
			this.setViewEvent();
		}

		/**
		 * 현재 View 를 닫습니다.
		 */
		private void closeCurrentView(boolean isSuccess) {
			// The result is stored before closeView, so the close listener registered in
			// showTermsOfUseView finds it. The remembered check states are cleared so the next
			// showing starts unchecked.
			Log.d( TermsOfUseView.class.getSimpleName() , "close TermsOfUseView : " + isSuccess);
			// 결과를 AppBundle 에 저장
			AppBundle.setBundle(RETURN_PARAM, isSuccess);
			// View 를 닫습니다.
			resetCheckBoxValues();
			closeView();
		}
		
		// back button 으로 닫으면 동의되지 않은 것으로 처리
		@Override
		protected void onBackButtonPressed() {
			// The back key goes through the same path as a refusal, so the caller's callback
			// receives false.
			closeCurrentView(false);
		}

		private static final String TAG = TermsOfUseView.class.getSimpleName();
		/**
		 * Toast 약관동의 View를 노출
		 * @param ctx 현재 Activity
		 * @param showPushAd 광고성 푸시 동의 항목 노출 여부
		 * @param callback 약관 동의 이후 호출될 Callback
		 */
		public static void showTermsOfUseView(final Activity ctx, final boolean showPushAd, final HSPUtil.HSPShowTermsViewCB callback) {
			// Public entry point. It needs no view instance, because all of its state is captured
			// in the listener it registers.
			Log.i(TAG, "showTermsOfUseView");

			// Where no ad push agreement is needed, the callback gets true at once. No view is
			// launched and no listener is added.
			if( !HSPUtil.isCountryThatNeedsAdPushAgreement() ) {
				Log.d( TAG , "showTermsView.callback.onCheckResult + true");
				Log.d( TAG , "HSP Status : " + HSPCore.getInstance().getState());
				// A null callback is only logged, so the caller gets no answer.
				if(callback == null) {
					Log.e(TAG,"showTermsView callback is null!");
				} else {
					callback.onCheckResult(true);
				}
				return;
			}
			
			// Registers the names used below so that getUiUri("terms.of.use.view") can resolve to
			// this class.
			HSPUiFactory.registerUiUri("topbar",
					TopBarViewToast.class.getName());
			HSPUiFactory.registerUiUri("terms.of.use.view",
					TermsOfUseView.class.getName(), "useHSPWebUiBase=true");

			// Kept final because the close listener compares by reference (uiUri == termsUrl).
			// Only this exact object, or a null URI, counts as this screen closing.
			final HSPUiUri termsUrl = HSPUiFactory.getUiUri("terms.of.use.view");

			termsUrl.setParameter("_gnbShow", "false");
			termsUrl.setParameter("_closecurrentview", "true");
			termsUrl.setParameter("_topbarShow", "false");
			termsUrl.setParameter("_history", "true");
			termsUrl.setParameter(HSPUiUri.HSPUiUriParameterKey.FORCE_CLOSEVIEW_EVENT, "true");

			// The "true" or "false" written here is what setViewEvent parses into mShowPushAd.
			if( showPushAd ) {
				termsUrl.setParameter(AD_PUSH_PARAM,"true");
			} else {
				termsUrl.setParameter(AD_PUSH_PARAM,"false");
			}

			// The view is launched before the close listener is added below.
			HSPUiLauncher.getInstance().launch(termsUrl);

			// The listener removes itself on its first matching event, so each showing produces
			// one callback.
			ViewEventManager.addCloseViewEventListener(new ViewEventManager.CloseViewEventListener() {
				public void onCloseView(HSPUiUri uiUri) {
					if (uiUri == null || uiUri == termsUrl) {
						Log.d( TAG , "CloseViewEvent.onCloseView: " + uiUri);
						Log.d( TAG , "HSP Status : " + HSPCore.getInstance().getState());
						// 이벤트 리스너 삭제
						ViewEventManager.removeCloseViewEventListener(this);
						// If no result was stored, for example because the view closed without
						// going through closeCurrentView, this is reported as refusal.
						Object returnObj = AppBundle.getBundle(RETURN_PARAM);
						if (returnObj == null) {
							// returnObj is null
							UiThreadUtil.runOnUiThread(new Runnable() {
								public void run () {
									Log.d( TAG , "showTermsView.onCloseView().callback.onCheckResult + false");
									Log.d( TAG , "HSP Status : " + HSPCore.getInstance().getState());
									if(callback == null) {
										Log.e(TAG,"showTermsView callback is null!");
									} else {
										callback.onCheckResult(false);
									}
								}
							});
						} else {
							// The result is removed after it is read, so a stale value cannot
							// answer a later showing.
							final boolean returnVal = (Boolean)returnObj;
							AppBundle.removeBundle(RETURN_PARAM);
							// Each branch posts to the UI thread, so the callback runs there
							// whatever thread delivers the close event.
							if(returnVal) {
								UiThreadUtil.runOnUiThread(new Runnable() {
									public void run () {
										Log.d( TAG , "showTermsView.onCloseView().callback.onCheckResult + true");
										Log.d( TAG , "HSP Status : " + HSPCore.getInstance().getState());
										if(callback == null) {
											Log.e(TAG,"showTermsView callback is null!");
										} else {
											callback.onCheckResult(true);
										}
									}
								});
							} else {
								UiThreadUtil.runOnUiThread(new Runnable() {
									public void run () {
										Log.d( TAG , "showTermsView.onCloseView().callback.onCheckResult + false");
										Log.d( TAG , "HSP Status : " + HSPCore.getInstance().getState());
										if(callback == null) {
											Log.e(TAG,"showTermsView callback is null!");
										} else {
											callback.onCheckResult(false);
										}
									}
								});
							}
						}
					}
				}
			});
		}

		/**
		 * Clears only the remembered check states. mShowPushAd is left alone and is set again from
		 * the URI on the next build.
		 */
		private static void resetCheckBoxValues() {
			mToggleMandatoryItems = false;
			mUnfoldMandatoryItems = false;
			mPushAd = false;
			mPushAdNight = false;
		}

		/**
		 * Sets toggle-all. With the options shown, it is checked only when all three boxes are
		 * checked: main on, ad on and night off gives false. Without the options, it mirrors the
		 * main box.
		 */
		private static void checkAllToggle(CheckBox mainCondition, CheckBox optionCondition1, CheckBox optionCondition2, boolean needOption, CheckBox effected) {
			if(needOption) {
				if (mainCondition.isChecked() && optionCondition1.isChecked() && optionCondition2.isChecked()) {
					effected.setChecked(true);
				} else {
					effected.setChecked(false);
				}
			}
			else {
				effected.setChecked(mainCondition.isChecked());
			}
		}

		/**
		 * 패딩 값을 증가하거나 감소시킨다.
		 */
		private void modifyViewPadding(View v, int left, int top, int right, int bottom) {
			// Adds the given deltas to the current padding. For example, left 10 plus 24 gives 34.
			// Calling it twice on the same view adds the delta twice.
			v.setPadding(v.getPaddingLeft() + left, v.getPaddingTop() + top, v.getPaddingRight() + right, v.getPaddingBottom() + bottom);
		}
		
		/**
		 * 버튼 이벤트 설정
		 */
		private void setViewEvent() {

			Log.d( TermsOfUseView.class.getSimpleName() , "setViewEvent");

			try {
				// Boolean.valueOf maps null or any text other than "true" to false. The catch only
				// logs, which leaves the earlier mShowPushAd value.
				mShowPushAd = Boolean.valueOf(mUri.getParameter(AD_PUSH_PARAM));
			} catch (Exception e) {
				Log.e( TermsOfUseView.class.getSimpleName(), "Error : " + e.getMessage());
			}
			checkBox_toggle_all = (CheckBox)mMainView.findViewWithTag("checkBox_toggle_all");
			checkBox_unfold_mandatoryItems = (CheckBox)mMainView.findViewWithTag("checkBox_unfold_mandatoryItems");
			checkBox_toggle_mandatoryItems = (CheckBox)mMainView.findViewWithTag("checkBox_toggle_mandatoryItems");
			checkBox_termsOfUse = (CheckBox)mMainView.findViewWithTag("checkBox_termsOfUse");
			checkBox_privacyCollection = (CheckBox)mMainView.findViewWithTag("checkBox_privacyCollection");
			checkBox_privacyProviding = (CheckBox)mMainView.findViewWithTag("checkBox_privacyProviding");
			checkBox_push_ad = (CheckBox)mMainView.findViewWithTag("checkBox_push_ad");
			checkBox_push_ad_night = (CheckBox)mMainView.findViewWithTag("checkBox_push_ad_night");
			button_agree = (Button)mMainView.findViewWithTag("button_agree");

			layout_mandatoryItems = mMainView.findViewWithTag("layout_mandatoryItems");
			layout_unfold_mandatoryItems = mMainView.findViewWithTag("layout_unfold_mandatoryItems");
			View layout_privacyProviding = mMainView.findViewWithTag("layout_privacyProviding");

			// Only the row is hidden here. The mandatory listener still checks
			// checkBox_privacyProviding along with the others.
			if (!HSPConfiguration.getInstance(ResourceUtil.getContext()).isTermsShowPrivacyProviding()) {
				// 제3자 정보 제공 항목을 노출하도록 되어 있지 않다면 View를 숨김

				layout_privacyProviding.setVisibility(View.GONE);

				// 제일 상단의 필수 항목 동의 CheckBox의 문구를 변경한다
				checkBox_toggle_mandatoryItems.setText(ResourceUtil.getString("hsp.toast.terms.mandatory.items.title.noPrivacyProviding"));
			}

			// 푸시 동의 여부에 따라 View 를 해당 layout 을 제어 한다.
			View adPushView = mMainView.findViewWithTag("checkBox_push_ad");
			View adPushNightView = mMainView.findViewWithTag("checkBox_push_ad_night");
			// With push rows shown, the checkbox root shrinks to its content width. Without them,
			// toggle-all is hidden too, because it would duplicate the mandatory toggle.
			if(mShowPushAd) {
				adPushView.setVisibility(View.VISIBLE);
				adPushNightView.setVisibility(View.VISIBLE);
				View layoutCheckbox = mMainView.findViewWithTag("layoutCheckboxRoot");
				layoutCheckbox.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else {
				checkBox_toggle_all.setVisibility(View.GONE);
				adPushView.setVisibility(View.GONE);
				adPushNightView.setVisibility(View.GONE);
			}


			// Android 4.2 미만에서만 CheckBox 왼쪽 패딩을 drawable 의 폭만큼 늘려준다.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				View view_toggle_all = mMainView.findViewWithTag("checkBox_toggle_all");
				View view_unfold_mandatoryItems = mMainView.findViewWithTag("checkBox_unfold_mandatoryItems");
				View view_toggle_mandatoryItems = mMainView.findViewWithTag("checkBox_toggle_mandatoryItems");
				View view_termsOfUse = mMainView.findViewWithTag("checkBox_termsOfUse");
				View view_privacyCollection = mMainView.findViewWithTag("checkBox_privacyCollection");
				View view_privacyProviding = mMainView.findViewWithTag("checkBox_privacyProviding");
				View view_push_ad = mMainView.findViewWithTag("checkBox_push_ad");
				View view_push_ad_night = mMainView.findViewWithTag("checkBox_push_ad_night");

				int width_checkbox_all = ResourceUtil.getDrawable("hsp_toast_terms_agree_chk_all_btn_img").getIntrinsicWidth();
				int width_checkbox = ResourceUtil.getDrawable("hsp_toast_terms_agree_chk_btn_img").getIntrinsicWidth();
				int width_checkbox_dimmed = ResourceUtil.getDrawable("hsp_toast_terms_agree_chk_dimmed_btn_img").getIntrinsicWidth();
				int width_checkbox_fold = ResourceUtil.getDrawable("hsp_toast_terms_dropdown_fold").getIntrinsicWidth();
				modifyViewPadding(view_toggle_all, width_checkbox_all, 0, 0, 0);
				modifyViewPadding(view_unfold_mandatoryItems, width_checkbox_fold, 0, 0, 0);
				modifyViewPadding(view_toggle_mandatoryItems, width_checkbox, 0, 0, 0);
				modifyViewPadding(view_termsOfUse, width_checkbox_dimmed, 0, 0, 0);
				modifyViewPadding(view_privacyCollection, width_checkbox_dimmed, 0, 0, 0);
				modifyViewPadding(view_privacyProviding, width_checkbox_dimmed, 0, 0, 0);
				modifyViewPadding(view_push_ad, width_checkbox, 0, 0, 0);
				modifyViewPadding(view_push_ad_night, width_checkbox, 0, 0, 0);

			}

			// 필수 항목 동의 체크 박스의 동의 여부에 따른 액션의 리스너
			final CompoundButton.OnCheckedChangeListener toggleMandatoryItemsListener = new CompoundButton.OnCheckedChangeListener() {

				// Runs when the mandatory toggle changes. It records the state, colours the agree
				// button as enabled or not, sets the three mandatory items to match, and then
				// recomputes toggle-all.
				@Override
				public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
					mToggleMandatoryItems = isChecked;
					if(isChecked) {
						button_agree.setBackgroundColor(ResourceUtil.getColor("hsp.toast.terms.btn.agree.background.enabled"));
					} else {
						button_agree.setBackgroundColor(ResourceUtil.getColor("hsp.toast.terms.btn.agree.background"));
					}
					checkBox_termsOfUse.setChecked(isChecked);
					checkBox_privacyCollection.setChecked(isChecked);
					checkBox_privacyProviding.setChecked(isChecked);
					// 전체 선택
					checkAllToggle(checkBox_termsOfUse, checkBox_push_ad, checkBox_push_ad_night, mShowPushAd, checkBox_toggle_all);
				}

			};
			checkBox_toggle_mandatoryItems.setOnCheckedChangeListener(toggleMandatoryItemsListener);

			// 필수 항목체크 영역을 펼치거나 접는 동작의 리스너
			final CompoundButton.OnCheckedChangeListener unfoldMandatoryItemsListener = new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
					Log.d( TermsOfUseView.class.getSimpleName() , "unfoldMandatoryItemsListener.onCheckedChanged("+isChecked+")");
					// Stores the fold state and shows or hides the mandatory item list to match.
					mUnfoldMandatoryItems = isChecked;
					if(isChecked) {
						layout_mandatoryItems.setVisibility(View.VISIBLE);
					} else {
						layout_mandatoryItems.setVisibility(View.GONE);
					}
				}

			};
			checkBox_unfold_mandatoryItems.setOnCheckedChangeListener(unfoldMandatoryItemsListener);

			// 광고성 정보 수신 동의체크에 대한 리스너
			final CompoundButton.OnCheckedChangeListener pushAdListener = new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
					// Unchecking ad also unchecks night and makes night unclickable, so night can
					// only be on while ad is on. setChecked(false) on night fires its own
					// listener, which updates mPushAdNight.
					mPushAd = isChecked;
					if(isChecked) {
						checkBox_push_ad_night.setClickable(true);
					} else {
						checkBox_push_ad_night.setChecked(false);
						checkBox_push_ad_night.setClickable(false);
					}
					// 전체 선택
					checkAllToggle(checkBox_toggle_mandatoryItems, checkBox_push_ad, checkBox_push_ad_night, mShowPushAd, checkBox_toggle_all);
				}

			};
			checkBox_push_ad.setOnCheckedChangeListener(pushAdListener);		

			//광고성 정보 수신 야간 동의 체크에 대한 리스너
			final CompoundButton.OnCheckedChangeListener pushAdNightListener = new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
					mPushAdNight = isChecked;
					// 전체 선택
					checkAllToggle(checkBox_toggle_mandatoryItems, checkBox_push_ad, checkBox_push_ad_night, mShowPushAd, checkBox_toggle_all);
				}

			};

			checkBox_push_ad_night.setOnCheckedChangeListener(pushAdNightListener);

			// Tapping the row flips the fold checkbox, which fires unfoldMandatoryItemsListener to
			// show or hide the list.
			layout_unfold_mandatoryItems.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Log.d( TermsOfUseView.class.getSimpleName() , "unfoldListener.OnClickListener("+(!checkBox_unfold_mandatoryItems.isChecked())+")");
					checkBox_unfold_mandatoryItems.setChecked(!checkBox_unfold_mandatoryItems.isChecked());
				}
			});

			// 한방에 체크
			final View.OnClickListener toggleAllListener = new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// A CompoundButton toggles itself before its click listener runs, so isChecked
					// is already the new state. Each setChecked below that changes a state fires
					// the matching listener, and those listeners recompute toggle-all again.
					if (checkBox_toggle_all.isChecked()) {
						if (mShowPushAd) {
							checkBox_toggle_mandatoryItems.setChecked(true);
							checkBox_push_ad.setChecked(true);
							checkBox_push_ad_night.setChecked(true);
						}else {
							checkBox_toggle_mandatoryItems.setChecked(true);
						}						
					} else {
						if (mShowPushAd) {
							checkBox_toggle_mandatoryItems.setChecked(false);
							checkBox_push_ad.setChecked(false);
							checkBox_push_ad_night.setChecked(false);
						} else {
							checkBox_toggle_mandatoryItems.setChecked(false);
						}						
					}
				}

			};
			checkBox_toggle_all.setOnClickListener(toggleAllListener);

			// 동의
			final View.OnClickListener agreeListener = new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					//필수 동의 체크 되있는지 
					if(checkBox_toggle_mandatoryItems.isChecked()) {
						// The push preferences and the confirmation toast are written only when
						// the push rows were shown. Otherwise only the true result is recorded.
						if(mShowPushAd) {
							// 광고성,야간 push동의 저장 
							PreferenceUtil.savePreferenceWithPackg(HSPMessage.IS_CALL_PUSH_AGREE_ALERT, true);
							PreferenceUtil.savePreferenceWithPackg(HSPMessage.AD_PUSH_KEY, checkBox_push_ad.isChecked());
							PreferenceUtil.savePreferenceWithPackg(HSPMessage.AD_NIGHT_PUSH_KEY, checkBox_push_ad_night.isChecked());

							// The toast text comes from getLastAlertMsg, using the two current
							// push check states.
							HSPUtil.showToastMessage(HSPCore.getInstance().getGameActivity(), getLastAlertMsg(checkBox_push_ad.isChecked(), checkBox_push_ad_night.isChecked()) ,Toast.LENGTH_SHORT);
						}

						closeCurrentView(true);
					}
				}

			};
			button_agree.setOnClickListener(agreeListener);

			// 저장해 둔 체크 상태를 복원
			checkBox_toggle_mandatoryItems.setChecked(mToggleMandatoryItems);
			checkBox_unfold_mandatoryItems.setChecked(mUnfoldMandatoryItems);
			checkBox_push_ad.setChecked(mPushAd);
			checkBox_push_ad_night.setChecked(mPushAdNight);
			checkAllToggle(checkBox_toggle_mandatoryItems, checkBox_push_ad, checkBox_push_ad_night, mShowPushAd, checkBox_toggle_all);

			// 이용약관 Web View 보기 버튼 이벤트 처리
			View gameUseWebBtn = mMainView.findViewWithTag("view_termsOfUse_detail");
			// Loads service properties first. The detail page is launched only on success and when
			// isObdaNo is true; otherwise the tap just logs.
			gameUseWebBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					HSPServiceProperties properties = HSPCore.getInstance().getServiceProperties();
					properties.loadServiceProperties(new HSPServiceProperties.HSPLoadServicePropertiesCB() {

						@Override
						public void onServicePropertiesLoad(HSPResult result) {
							if (!result.isSuccess()) {
								Log.d( TermsOfUseView.class.getSimpleName(), "there is error with getting LNC Info");
							} else {
								if (!HSPServiceDomain.isObdaNo()) {
									Log.d( TermsOfUseView.class.getSimpleName(), "it is for only ObdaNo");
								} else {
									HSPUiUri uri = HSPUiFactory.getUiUri("supports.terms.ixrorio");
									uri.setParameter("_gnbShow", "false");
									uri.setParameter("_history", "false");
									uri.setParameter("_closecurrentview", "true");
									HSPUiLauncher.getInstance().launch(uri);
								}
							}
						}
					});

				}
			});

			// 개인 정보 수집 이용 동의 Web View 보기 버튼 이벤트 처리
			View privacyCollectionWebBtn = mMainView.findViewWithTag("view_privacyCollection_detail");
			// Same flow as the terms detail button, but opens the personal information collection
			// page.
			privacyCollectionWebBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					HSPServiceProperties properties = HSPCore.getInstance().getServiceProperties();
					properties.loadServiceProperties(new HSPServiceProperties.HSPLoadServicePropertiesCB() {

						@Override
						public void onServicePropertiesLoad(HSPResult result) {
							if (!result.isSuccess()) {
								Log.d( TermsOfUseView.class.getSimpleName(), "there is error with getting LNC Info");
							} else {
								if (!HSPServiceDomain.isObdaNo()) {
									Log.d( TermsOfUseView.class.getSimpleName(), "it is for only ObdaNo");
								} else {
									HSPUiUri termsUrl = HSPUiFactory.getUiUri("supports.terms.personal.collection");
									termsUrl.setParameter("_gnbShow", "false");
									termsUrl.setParameter("_history", "false");
									termsUrl.setParameter("_closecurrentview", "true");
									HSPUiLauncher.getInstance().launch(termsUrl);
								}
							}
						}
					});
				}
			});

			// 개인 정보 제3자 제공 동의 Web View 보기 버튼 이벤트 처리
			View privacyProvidingWebBtn = mMainView.findViewWithTag("view_privacyProviding_detail");
			// Same flow again, for the third-party providing page. This button stays wired even
			// when its row is hidden above.
			privacyProvidingWebBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					HSPServiceProperties properties = HSPCore.getInstance().getServiceProperties();
					properties.loadServiceProperties(new HSPServiceProperties.HSPLoadServicePropertiesCB() {

						@Override
						public void onServicePropertiesLoad(HSPResult result) {
							if (!result.isSuccess()) {
								Log.d( TermsOfUseView.class.getSimpleName(), "there is error with getting LNC Info");
							} else {
								if (!HSPServiceDomain.isObdaNo()) {
									Log.d( TermsOfUseView.class.getSimpleName(), "it is for only ObdaNo");
								} else {
									HSPUiUri termsUrl = HSPUiFactory.getUiUri("supports.terms.personal.providing");
									termsUrl.setParameter("_gnbShow", "false");
									termsUrl.setParameter("_history", "false");
									termsUrl.setParameter("_closecurrentview", "true");
									HSPUiLauncher.getInstance().launch(termsUrl);
								}
							}
						}
					});
				}
			});

		}

		/**
		 * Builds the confirmation text from the app name and today's year, month and day, plus two
		 * more fields. The fifth argument is empty when both flags match and otherwise holds the
		 * accept text. The sixth argument is the agree text when night is true and the disagree
		 * text when it is false. For example, ad true and night false gives the accept text and
		 * the disagree text.
		 */
		public static String getLastAlertMsg(boolean advertisement, boolean night) {
			Log.d( TermsOfUseView.class.getSimpleName() , "getLastAlertMsg::"+advertisement +" :: night :: "+night);
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, so 1 is added: January is 0 and becomes 1.
			int month = cal.get(Calendar.MONTH) +1;
			int day = cal.get(Calendar.DATE);

			return ResourceUtil.getString(
					"hsp.push.last.alert.msg",
					AppUtil.getDefaultAppName(ResourceUtil.getContext()),
					year,
					month,
					day,
					advertisement ==night?"":ResourceUtil.getString("hsp.push.last.alert.msg.accept.agree"),
					night? ResourceUtil.getString("hsp.push.last.alert.msg.agree"):ResourceUtil.getString("hsp.push.last.alert.msg.disagree")
				);
		}

	}
