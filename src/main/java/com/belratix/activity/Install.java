/*
 * Settings screen for speech output. Two seek bars hold levels stored as text under
 * SEEKBAR.Install and SEEKBAR.VOICE, and three radio groups pick a voice string stored under
 * VOICE_NAME. onCreate looks up the views, reads the stored levels (default 50) and attaches
 * listeners. onResume then checks the language and voice buttons that match the stored VOICE_NAME.
 * The setLanguage group only switches which voice group is visible, while the voice groups and
 * seek bars write to storage through UtilTool, and onClick opens and closes sections using the is*
 * flags.
 */
package com.belratix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gs.util.UtilTool;

public class Install extends Activity implements View.OnClickListener {
	private SeekBar seekbar1;
	private SeekBar seekbar2;
	private LinearLayout setVoice;
	private TextView alert;
	private TextView setup;
	private TextView setdetail;
	private TextView setdown;
	private TextView setLang;
	private RadioGroup setFangYan;
	private RadioGroup setChinese;
	private RadioGroup setLanguage;
	private RadioGroup setChiandEn;
	private RadioButton female;
	private RadioButton male;
	private RadioButton young;
	private RadioButton child;
	private RadioButton sichuan;
	private RadioButton dongbei;
	private RadioButton henan;
	private RadioButton yueyu;
	private RadioButton CEmale;
	private RadioButton CEfemale;

	private RadioButton Chinese;
	private RadioButton Fangyan;
	private RadioButton ChiandEn;

	/**
	 * Toggle flags used by onClick, where true means the last click hid the matching section. They
	 * start false, so the first click on a header hides its section and the next click shows it
	 * again.
	 */
	private boolean isOpen;
	private boolean isDetail;
	private boolean isLang;

	private LinearLayout back;
	private TextView title;

	/**
	 * Start positions for seekbar1 and seekbar2, set in onCreate before initView reads them.
	 */
	private int duty;
	private int voice;
	/**
	 * Same toggle rule as isOpen, for seekbar1 and seekbar2.
	 */
	private boolean isSeek1;
	private boolean isSeek2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//界面上没有标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.install);
		// Registers with MapApps here, and onDestroy removes it again, so the two calls stay
		// paired.
		MapApps.addActivity(this);
		// findView has to run before initView, because initView attaches listeners to the views
		// that findView fills in.
		findView();

		// A missing or empty stored level falls back to 50, the middle of the 0..100 range that
		// initView sets. Otherwise the text written by the seek bar listener is parsed back, so
		// "80" gives duty 80.
		if (UtilTool.getString(Install.this, "SEEKBAR.Install") != null
				&& !"".equals(UtilTool
						.getString(Install.this, "SEEKBAR.Install"))) {
			duty = Integer.parseInt(UtilTool.getString(Install.this,
					"SEEKBAR.Install"));
		} else {
			duty = 50;
		}
		// Same default-of-50 rule for the second seek bar's level.
		if (UtilTool.getString(Install.this, "SEEKBAR.VOICE") != null
				&& !"".equals(UtilTool.getString(Install.this,
						"SEEKBAR.VOICE"))) {
			voice = Integer.parseInt(UtilTool.getString(Install.this,
					"SEEKBAR.VOICE"));
		} else {
			voice = 50;
		}
		initView();
	}

	private void findView() {
		seekbar1 = (SeekBar) findViewById(R.id.seekBar1);
		seekbar2 = (SeekBar) findViewById(R.id.seekBar2);
		setVoice = (LinearLayout) findViewById(R.id.setVoice);

		alert = (TextView) findViewById(R.id.alert);
		setup = (TextView) findViewById(R.id.setup);
		setdown = (TextView) findViewById(R.id.setdown);
		setLang = (TextView) findViewById(R.id.setLang);
		setdetail = (TextView) findViewById(R.id.setdetail);

		setFangYan = (RadioGroup) findViewById(R.id.setFangYan);
		setChinese = (RadioGroup) findViewById(R.id.setChinese);
		setLanguage = (RadioGroup) findViewById(R.id.setLanguage);
		setChiandEn = (RadioGroup) findViewById(R.id.setChiandEn);
		female = (RadioButton) findViewById(R.id.female);
		male = (RadioButton) findViewById(R.id.male);
		young = (RadioButton) findViewById(R.id.young);
		child = (RadioButton) findViewById(R.id.child);
		sichuan = (RadioButton) findViewById(R.id.sichuan);
		dongbei = (RadioButton) findViewById(R.id.dongbei);
		henan = (RadioButton) findViewById(R.id.henan);
		yueyu = (RadioButton) findViewById(R.id.yueyu);
		CEmale = (RadioButton) findViewById(R.id.CEmale);
		CEfemale = (RadioButton) findViewById(R.id.CEfemale);

		Chinese = (RadioButton) findViewById(R.id.Chinese);
		Fangyan = (RadioButton) findViewById(R.id.Fangyan);
		ChiandEn = (RadioButton) findViewById(R.id.ChiandEn);
		back = (LinearLayout) findViewById(R.id.top_back_left_email);
		title = (TextView) findViewById(R.id.center_title);
		// This screen shows a fixed title and hides the back area of the header layout.
		title.setText("设 置");
		back.setVisibility(View.GONE);

	}

	private void initView() {
		// Each voice group listener stores the voice string for whichever of its own buttons was
		// checked. An id that matches none of them stores nothing and leaves the previous
		// VOICE_NAME in place.
		setFangYan
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (sichuan.getId() == checkedId) {
							UtilTool.storeString(Install.this,
									"VOICE_NAME", "vixr");
						} else if (dongbei.getId() == checkedId) {
							UtilTool.storeString(Install.this,
									"VOICE_NAME", "vixyun");
						} else if (henan.getId() == checkedId) {
							UtilTool.storeString(Install.this,
									"VOICE_NAME", "vixk");
						} else if (yueyu.getId() == checkedId) {
							UtilTool.storeString(Install.this,
									"VOICE_NAME", "vixm");
						}
					}
				});
		setChinese
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (female.getId() == checkedId) {
							UtilTool.storeString(Install.this,
									"VOICE_NAME",
									"xiaoyan");
						} else if (male.getId() == checkedId) {
							UtilTool.storeString(Install.this,
									"VOICE_NAME", "xiaoyu");
						} else if (young.getId() == checkedId) {
							UtilTool.storeString(Install.this,
									"VOICE_NAME", "vixx");
						} else if (child.getId() == checkedId) {
							UtilTool.storeString(Install.this,
									"VOICE_NAME", "vinn");
						}
					}
				});
		// Picking a language only swaps which voice group is visible and stores nothing.
		// VOICE_NAME changes only when a voice button inside the shown group is checked.
		setLanguage
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (Chinese.getId() == checkedId) {
							setFangYan.setVisibility(View.GONE);
							setChiandEn.setVisibility(View.GONE);
							setChinese.setVisibility(View.VISIBLE);
						} else if (Fangyan.getId() == checkedId) {
							setChinese.setVisibility(View.GONE);
							setChiandEn.setVisibility(View.GONE);
							setFangYan.setVisibility(View.VISIBLE);
						} else if (ChiandEn.getId() == checkedId) {
							setChinese.setVisibility(View.GONE);
							setFangYan.setVisibility(View.GONE);
							setChiandEn.setVisibility(View.VISIBLE);
						}
					}
				});
		setChiandEn
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (CEmale.getId() == checkedId) {
							UtilTool.storeString(Install.this,
									"VOICE_NAME", "henry");
						} else if (CEfemale.getId() == checkedId) {
							UtilTool.storeString(Install.this,
									"VOICE_NAME",
									"vimary");
						}
					}
				});

		// The maximum is set before the progress, so a stored level such as 80 lands on a 0..100
		// scale.
		seekbar1.setMax(100);// 设置进度条的最大刻度
		seekbar1.setProgress(duty);// 设置默认进度
		seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int duty = seekBar.getProgress();
				UtilTool.storeString(Install.this, "SEEKBAR.Install",
						String.valueOf(duty));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});

		// 第二个滑动条
		seekbar2.setMax(100);// 设置进度条的最大刻度
		seekbar2.setProgress(voice);// 设置默认进度
		seekbar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Stored as decimal text so that onCreate can read it back with Integer.parseInt.
				int voice = seekBar.getProgress();
				UtilTool.storeString(Install.this, "SEEKBAR.VOICE",
						String.valueOf(voice));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each header case flips its flag and the visibility of its section. alert controls setup
		// and setdetail together, so hiding it also hides the headers that open seekbar1 and
		// setVoice.
		switch (v.getId()) {
		case R.id.alert:
			if (isDetail) {
				setup.setVisibility(View.VISIBLE);
				setdetail.setVisibility(View.VISIBLE);
				isDetail = false;
			} else {
				setup.setVisibility(View.GONE);
				setdetail.setVisibility(View.GONE);
				isDetail = true;
			}
			break;
		case R.id.setup:
			if (isSeek1) {
				seekbar1.setVisibility(View.VISIBLE);
				isSeek1 = false;
			} else {
				seekbar1.setVisibility(View.GONE);
				isSeek1 = true;
			}
			break;
		case R.id.setdetail:
			if (isOpen) {
				setVoice.setVisibility(View.VISIBLE);
				isOpen = false;
			} else {
				setVoice.setVisibility(View.GONE);
				isOpen = true;
			}
			break;
		case R.id.setdown:
			if (isSeek2) {
				seekbar2.setVisibility(View.VISIBLE);
				isSeek2 = false;
			} else {
				seekbar2.setVisibility(View.GONE);
				isSeek2 = true;
			}
			break;
		case R.id.setLang:
			if (isLang) {
				setLanguage.setVisibility(View.VISIBLE);
				isLang = false;
			} else {
				setLanguage.setVisibility(View.GONE);
				isLang = true;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MapApps.removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the checked buttons from VOICE_NAME. Each known string first checks its
		// language button, which shows the matching voice group through the setLanguage listener,
		// and then checks the voice button. Any other value, or none, falls to Chinese and female.
		// If female was not already checked, checking it fires the setChinese listener, which
		// stores "xiaoyan" as VOICE_NAME.
		if (UtilTool.getString(Install.this, "VOICE_NAME") != null
				&& "xiaoyan".equals(UtilTool.getString(Install.this,
						"VOICE_NAME"))) {
			setChinese.setVisibility(View.VISIBLE);
			Chinese.setChecked(true);
			female.setChecked(true);
		} else if (UtilTool.getString(Install.this, "VOICE_NAME") != null
				&& "xiaoyu".equals(UtilTool.getString(Install.this,
						"VOICE_NAME"))) {
			setChinese.setVisibility(View.VISIBLE);
			Chinese.setChecked(true);
			male.setChecked(true);
		} else if (UtilTool.getString(Install.this, "VOICE_NAME") != null
				&& "vixx".equals(UtilTool.getString(Install.this,
						"VOICE_NAME"))) {
			setChinese.setVisibility(View.VISIBLE);
			Chinese.setChecked(true);
			young.setChecked(true);
		} else if (UtilTool.getString(Install.this, "VOICE_NAME") != null
				&& "vinn".equals(UtilTool.getString(Install.this,
						"VOICE_NAME"))) {
			setChinese.setVisibility(View.VISIBLE);
			Chinese.setChecked(true);
			child.setChecked(true);
		} else if (UtilTool.getString(Install.this, "VOICE_NAME") != null
				&& "vixr".equals(UtilTool.getString(Install.this,
						"VOICE_NAME"))) {
			setFangYan.setVisibility(View.VISIBLE);
			Fangyan.setChecked(true);
			sichuan.setChecked(true);
		} else if (UtilTool.getString(Install.this, "VOICE_NAME") != null
				&& "vixyun".equals(UtilTool.getString(Install.this,
						"VOICE_NAME"))) {
			setFangYan.setVisibility(View.VISIBLE);
			Fangyan.setChecked(true);
			dongbei.setChecked(true);
		} else if (UtilTool.getString(Install.this, "VOICE_NAME") != null
				&& "vixk".equals(UtilTool.getString(Install.this,
						"VOICE_NAME"))) {
			setFangYan.setVisibility(View.VISIBLE);
			Fangyan.setChecked(true);
			henan.setChecked(true);
		} else if (UtilTool.getString(Install.this, "VOICE_NAME") != null
				&& "vixm".equals(UtilTool.getString(Install.this,
						"VOICE_NAME"))) {
			setFangYan.setVisibility(View.VISIBLE);
			Fangyan.setChecked(true);
			yueyu.setChecked(true);
		} else if (UtilTool.getString(Install.this, "VOICE_NAME") != null
				&& "henry".equals(UtilTool.getString(Install.this,
						"VOICE_NAME"))) {
			setChiandEn.setVisibility(View.VISIBLE);
			ChiandEn.setChecked(true);
			CEmale.setChecked(true);
		} else if (UtilTool.getString(Install.this, "VOICE_NAME") != null
				&& "vimary".equals(UtilTool.getString(Install.this,
						"VOICE_NAME"))) {
			setChiandEn.setVisibility(View.VISIBLE);
			ChiandEn.setChecked(true);
			CEfemale.setChecked(true);
		} else {
			setChinese.setVisibility(View.VISIBLE);
			Chinese.setChecked(true);
			female.setChecked(true);
		}
	}
}
