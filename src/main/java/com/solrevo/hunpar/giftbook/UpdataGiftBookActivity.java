/*
 * Edits one gift-money record. The record id arrives as the launching intent's type, and the row
 * is loaded from the xUtils database. Its name, group, amount and remark are shown in fields, and
 * the done button writes a replacement row with the same id. The group is picked from a wheel
 * dialog whose choices come from a comma-separated list in the "LIJIN" SPUtils store; the wheel
 * starts at the record's current group. The record loaded in initData is shared state read by
 * setData, queryByGroupSP and updataData.
 */
package com.solrevo.hunpar.giftbook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.giftbook.bean.AccountInfo;
import com.solrevo.hunpar.giftbook.constant.Constant;
import com.solrevo.hunpar.giftbook.utils.MoneyFormatUtils;
import com.solrevo.hunpar.giftbook.utils.SPUtils;
import com.solrevo.hunpar.where.StrericWheelAdapter;
import com.solrevo.hunpar.where.WheelView;

public class UpdataGiftBookActivity extends Activity implements OnClickListener {
	
	private ImageView backBtn;
	private TextView titleDone, titleName;
	private EditText  group_amount_tv;
	private EditText  group_name_tv;
	private TextView group_remark_et;
	private TextView mgroup_name_tv;

	private  String id;
	/**
	 * Loaded once in initData and left null if the query throws; setData skips filling the fields
	 * when it is null.
	 */
	private AccountInfo accountInfo;
	private  DbUtils db;
	/**
	 * Filled by queryByGroupSP before each dialog opens; the confirm button maps the wheel index
	 * straight back into this array.
	 */
	private String[] nameGroups;
	private View getGroupBtn;
	private Dialog dialog;
	/**
	 * View of the dialog most recently opened; getWheel searches only inside it, so wheel reads
	 * must happen while that dialog is current.
	 */
	private View dv;
	private int editEnd;// 光标结束位置
	String countedText = "";
	/**
	 * Wheel start index; stays 0 when the record's group is not found in the stored list.
	 */
	private int groupItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView, and its layout set after it,
		// as the platform requires.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.add_giftbook_activity);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_layout);
		db = DbUtils.create(this);
		groupItem = 0;
		// The caller passes the id through the intent type rather than an extra, so it is a String
		// matched against the id column.
		id = getIntent().getType();
		// Order matters: views must exist and the record must be loaded before setData copies one
		// into the other.
		initView();
		initData();
		setData();
	}
	private void setData() {
      if(accountInfo!=null){
    	  group_name_tv.setText(accountInfo.getaName());
    	  mgroup_name_tv.setText(accountInfo.getaGroup());
    	  group_amount_tv.setText(accountInfo.getaMoney()+"");
    	  group_remark_et.setText(accountInfo.getaInfo());
      }
	}

	private void initData() {
		try {
			accountInfo= db.findFirst(Selector.from(AccountInfo.class).where("id", "=", id));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		backBtn = (ImageView) findViewById(R.id.back_iv);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		titleDone = (TextView) findViewById(R.id.title_done_btn);
		mgroup_name_tv = (TextView) findViewById(R.id.mgroup_name_tv);
		group_name_tv = (EditText) findViewById(R.id.group_name_tv);
		group_amount_tv = (EditText) findViewById(R.id.group_amount_tv);
		group_remark_et = (TextView) findViewById(R.id.group_remark_et);
		titleDone.setVisibility(View.VISIBLE);
		titleDone.setOnClickListener(this);
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText("编辑礼金");
		getGroupBtn = findViewById(R.id.get_group_btn);
		getGroupBtn.setOnClickListener(this);
		group_name_tv.addTextChangedListener(textWatcher);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_group_btn:
			// Must run before showDialog because it fills nameGroups and groupItem, which the wheel
			// is built from.
			queryByGroupSP();
			showDialog();
			break;

		case R.id.back_iv:
			finish();
			break;

		case R.id.title_done_btn:
			updataData();
			break;

		default:
			break;
		}
	}
    @SuppressLint("NewApi")
	private void updataData() {
    	// Name, group and amount are checked in that order; the first empty one shows the same
    	// short toast and nothing is written. The remark may be empty.
    	if(group_name_tv.getText().toString().isEmpty()){
    		Toast.makeText(UpdataGiftBookActivity.this, "信息不全", Toast.LENGTH_SHORT).show();
		}else if(mgroup_name_tv.getText().toString().isEmpty()){
			Toast.makeText(UpdataGiftBookActivity.this, "信息不全", Toast.LENGTH_SHORT).show();
		}else if(group_amount_tv.getText().toString().isEmpty()){
			Toast.makeText(UpdataGiftBookActivity.this, "信息不全", Toast.LENGTH_SHORT).show();
		}else{
			try {
				// The edit replaces the record: the old row is deleted, then a new object with the
				// same id is saved. A failed delete is only logged, and the save still runs.
				db.delete(accountInfo);
			} catch (DbException e) {
				e.printStackTrace();
			}
			AccountInfo info=new AccountInfo();
			info.setId(id);
			info.setaName(group_name_tv.getText().toString());
			info.setaGroup(mgroup_name_tv.getText().toString());
			info.setaInfo(group_remark_et.getText().toString());
			info.setaMoney(Integer.parseInt(group_amount_tv.getText().toString()));
			info.setuId(accountInfo.getuId());
			// Creation time is reset to the moment of the edit rather than kept from the old row.
			info.setCreateTime(Constant.newdate());
			// The new row is always flagged 1. A row still pending keeps its operation, a
			// synchronized one becomes an update (1).
			info.setIsSynchronized(1);
			if(accountInfo.getIsSynchronized()==1){
				info.setOperation(accountInfo.getOperation());
			}else{
				info.setOperation(1);
			}
			try {
				db.save(info);
				// The screen closes only after a successful save; on DbException it stays open
				// with the entered values.
				finish();
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
	@SuppressLint("NewApi")
	private void queryByGroupSP() {
		SPUtils mSpUtils = SPUtils.getInstance(this, "LIJIN");
		String nameGroup = mSpUtils.getString("mGroupName", "");
		// An empty stored string leaves nameGroups and groupItem as they were.
		if (!nameGroup.isEmpty()) {
			nameGroups = nameGroup.split(",");
			if(nameGroups!=null){
				// The loop has no break, so a group name listed twice resolves to its last index;
				// e.g. "A,B,A" with current group "A" gives groupItem 2.
				for(int i=0;i<nameGroups.length;i++){
					if(nameGroups[i].equals(accountInfo.getaGroup())){
						groupItem=i;
					}
				}
			}
		}
	}
	@SuppressLint("InflateParams")
	public void showDialog() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		dv = inflater.inflate(R.layout.dialog_giftbook_submit, null);
		// A fresh view is inflated for each dialog, so the wheel is rebuilt every time, starting
		// at groupItem.
		initWheelGroup(R.id.passw_1, nameGroups, groupItem);
		Button btn = (Button) dv.findViewById(R.id.pwd_queding);
		Button btn2 = (Button) dv.findViewById(R.id.pwd_quxiao);
		btn.setOnClickListener(new OnClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				int group = getWheelValue(R.id.passw_1);
				mgroup_name_tv.setText(nameGroups[group]);
				dialog.dismiss();
			}
		});
		btn2.setOnClickListener(new OnClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(this, R.style.processDialog);
		// Tapping outside or pressing the second button dismisses without changing the group.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(dv);
		dialog.show();
	}

	private void initWheelGroup(int id, String[] nameGroups, int item) {
		WheelView wheel = getWheel(id);
		wheel.setAdapter(new StrericWheelAdapter(nameGroups));
		wheel.setCurrentItem(item);
		// Cyclic, so scrolling past the last group wraps around to the first.
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
	}
	private int getWheelValue(int id) {
		return getWheel(id).getCurrentItem();
	}

	private WheelView getWheel(int id) {
		return (WheelView) dv.findViewById(id);
	}
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
		   int num=0;
		   countedText="";
		   // Width limit for the name: characters that MoneyFormatUtils.isChinese accepts count 2,
		   // all others 1. Example: "ab" followed by six such characters reaches 14 at index 7, so
		   // cutIndex is 7 and the field keeps "ab" plus five of them, exactly 12.
		   int sMax=12;
		   int cutIndex=0;
		   String text=s.toString();
	       char[] chararray=text.toCharArray();
	       for(int i=0;i<chararray.length;i++){
	    	   boolean b=MoneyFormatUtils.isChinese(chararray[i]);
	    	   if(b){
	    		   num=num+2;
	    	   }else{
	    		   num=num+1;
	    	   }
	    	   countedText=countedText+chararray[i]+"";
	    	   if(num>sMax){
	    		   cutIndex=i;
	    		   break;
	    	   }
	       }
	       int tempSelection;
	       if(num > sMax){
	            editEnd = group_name_tv.getSelectionEnd();
	            // Cuts from the first character that overflows up to the cursor end, or up to the
	            // end of the text when the cursor stands before it, then puts the cursor at the cut
	            // point.
	            s.delete(cutIndex,editEnd > cutIndex ? editEnd : s.length());
	            tempSelection = cutIndex;
	            // Both the delete and setText fire this watcher again. The shortened text now
	            // fits, so those nested passes take only the else branch and stop.
	            group_name_tv.setText(s);
	            group_name_tv.setSelection(tempSelection);
	            }else{
	            	countedText=text;
	            }
		}
	};
}
