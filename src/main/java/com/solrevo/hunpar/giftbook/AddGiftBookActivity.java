/*
 * Screen for adding one gift-money entry: the user types a name and an amount, picks a group and
 * may add a remark, and the entry is saved through the xUtils DbUtils database. A TextWatcher
 * limits the name field to a width of 12, where a Chinese character counts 2 and any other
 * character counts 1. The group list is read from a comma-separated shared preference string into
 * nameGroups just before the wheel dialog is built, and the dialog's confirm button copies the
 * chosen name into mgroup_name_tv. The done button checks the fields, builds an AccountInfo with a
 * UUID and the stored user id, saves it and closes the screen.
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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.giftbook.bean.AccountInfo;
import com.solrevo.hunpar.giftbook.constant.Constant;
import com.solrevo.hunpar.giftbook.utils.MoneyFormatUtils;
import com.solrevo.hunpar.giftbook.utils.SPUtils;
import com.solrevo.hunpar.giftbook.utils.UUIDutils;
import com.solrevo.hunpar.utils.MySPUtils;
import com.solrevo.hunpar.where.StrericWheelAdapter;
import com.solrevo.hunpar.where.WheelView;

/**
 * 添加礼金
 * 
 */
public class AddGiftBookActivity extends Activity implements View.OnClickListener {
	private ImageView backBtn;
	private TextView titleDone;
	private TextView titleName;
	private EditText group_name_tv;
	private EditText group_amount_tv;
	private TextView mgroup_name_tv;
	private TextView group_remark_et;
	private View getGroupBtn;
	/**
	 * Read in onCreate with a default of "1" and parsed to an int in saveData.
	 */
	private String userId;

	/**
	 * Created in onCreate before any click can reach saveData.
	 */
	private DbUtils db;

	// 创建对话框
	private Dialog dialog;
	// 对话框Item
	private View dv;
	/**
	 * Filled by queryByGroupSP; the wheel adapter and the confirm button both index this same
	 * array.
	 */
	private String[] nameGroups;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, and setFeatureInt
		// has to come after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.add_giftbook_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_layout);
		db = DbUtils.create(this);
		initView();
		userId = (String) MySPUtils.get(this, "userId", "1");

	}

	/**
	 * 初始化UI
	 */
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
		titleName.setText("添加礼金");

		getGroupBtn = findViewById(R.id.get_group_btn);
		getGroupBtn.setOnClickListener(this);
		
		group_name_tv.addTextChangedListener(textWatcher);
		group_name_tv.requestFocus();
		// 显示键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

	}
	/**
	 * Holds the characters scanned so far; when no cut happens it becomes the whole text.
	 */
	String countedText="";
	/**
	 * Cursor end position, read only when a cut is made.
	 */
	private int editEnd;
	private TextWatcher textWatcher = new TextWatcher() {  
	    /** 
	     * 编辑框的内容发生改变之前的回调方法 
	     */  
	    @Override  
	    public void beforeTextChanged(CharSequence s, int start, int count,  
	            int after) {  
	    }  

	    /** 
	     * 编辑框的内容正在发生改变时的回调方法 >>用户正在输入 
	     */  
	    @Override  
	    public void onTextChanged(CharSequence s, int start, int before,  
	            int count) {
	       }  

	    /** 
	     * 编辑框的内容改变以后,用户没有继续输入时 的回调方法 
	     * 中文字符计2，其他计1，超过12则截断
	     */  
	    @Override  
	    public void afterTextChanged(Editable s) {

	    	// Width counter: six Chinese characters reach exactly 12 and are kept, while a seventh
	    	// brings it to 14 and triggers a cut.
	    	int num = 0;
	    	countedText = "";
	    	boolean b;
			int cutIndex = 0;
			String text=s.toString();
	    	char[] chararray=text.toCharArray();  
			for (int i = 0; i < chararray.length; i++) {
				b = MoneyFormatUtils.isChinese(chararray[i]);
				if(b){
					num+=2;
				}else{
					num++;
				}
				countedText += String.valueOf(chararray[i]);
				if(num>12){
					// cutIndex is the index of the character that pushed the width past 12; that
					// character and everything up to the cursor is removed, or up to the end
					// when the cursor stands before it. With eleven Latin letters followed by
					// one Chinese character, num reaches 13 at index 11, so the cut starts at 11.
					cutIndex = i;
					break;
				}
			}
			if(num>12){
				int tempSelection = cutIndex;
				editEnd = group_name_tv.getSelectionEnd();
				// The range is cutIndex to the cursor when the cursor is past cutIndex, otherwise
				// cutIndex to the end. If "中" is typed after eleven letters, the cursor is at 12
				// and cutIndex is 11, so only "中" is removed.
				s.delete(cutIndex, editEnd > cutIndex ? editEnd : s.length());
				cutIndex = tempSelection;
				// setText fires this watcher again; the second pass cuts again only when the text
				// kept after the cursor still passes 12, else it only copies the text into
				// countedText.
				group_name_tv.setText(s);
				// Puts the cursor where the removed text began.
				group_name_tv.setSelection(cutIndex);
			}else{
				countedText = text;
			}
			
	    }  
	};  
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 获取组别
		case R.id.get_group_btn:
			// Runs before showDialog so the wheel is built from the current preference list.
			queryByGroupSP();
			showDialog();
			break;
		case R.id.back_iv:
			finish();
			break;
		case R.id.title_done_btn:
			saveData();
			break;

		default:
			break;
		}

	}

	/**
	 * 保存账目
	 */
	@SuppressLint("NewApi")
	private void saveData() {
		// Name, group and amount are required; the remark may be empty.
		if (group_name_tv.getText().toString().isEmpty()) {
			Toast.makeText(this, "信息不全", Toast.LENGTH_SHORT).show();
		} else if (mgroup_name_tv.getText().toString().isEmpty()) {
			Toast.makeText(this, "信息不全", Toast.LENGTH_SHORT).show();
		} else if (group_amount_tv.getText().toString().isEmpty()) {
			Toast.makeText(this, "信息不全", Toast.LENGTH_SHORT).show();
		} else {
			AccountInfo info = new AccountInfo();
			info.setId(UUIDutils.getUUID());
			info.setaName(group_name_tv.getText().toString());
			info.setaGroup(mgroup_name_tv.getText().toString());
			info.setaInfo(group_remark_et.getText().toString());
			// The amount is stored as a whole-number int.
			info.setaMoney(Integer
					.parseInt(group_amount_tv.getText().toString()));
			// 1代表新添加的账目
			info.setIsSynchronized(1);
			// 0代表新添加的账目add
			info.setOperation(0);
			info.setuId(Integer.parseInt(userId));
			// Constant.newdate supplies the creation time.
			info.setCreateTime(Constant.newdate());

			try {
				// A database error is only printed; finish runs in either case, so the screen
				// closes.
				db.save(info);
			} catch (DbException e) {
				e.printStackTrace();
			}
			finish();
		}

	}

	/**
	 * 查询组名
	 */
	@SuppressLint("NewApi")
	private void queryByGroupSP() {
		SPUtils sp = SPUtils.getInstance(this, "LIJIN");
		// Groups are stored as one comma-separated string; when it is empty, nameGroups keeps its
		// earlier value.
		String nameGroup = sp.getString("mGroupName", "");
		if (!nameGroup.isEmpty()) {
			nameGroups = nameGroup.split(",");
		}
	}

	/**
	 * 组别选择弹出框
	 */
	@SuppressLint("InflateParams")
	public void showDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// A new layout is inflated on each call; getWheel searches this dv, so the wheel setup
		// must come after it.
		dv = inflater.inflate(R.layout.dialog_giftbook_submit, null);
		int groupItem = 0;
		// The wheel always starts at the first group.
		initWheelGroup(R.id.passw_1, nameGroups, groupItem);
		Button btn = (Button) dv.findViewById(R.id.pwd_queding);
		Button btn2 = (Button) dv.findViewById(R.id.pwd_quxiao);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("ShowToast")
			public void onClick(View v) {
				// The wheel's current index maps straight into nameGroups, the array passed to the
				// adapter.
				int group = getWheelValue(R.id.passw_1);
				mgroup_name_tv.setText(nameGroups[group]);
				dialog.dismiss();
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("ShowToast")
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// 定义Dialog布局和参数
		dialog = new Dialog(this, R.style.processDialog);
		// Touching outside the dialog closes it without changing the group.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(dv);
		// 调用Dialog
		dialog.show();
	}

	private int getWheelValue(int id) {
		// Returns the adapter index of the item the wheel currently shows.
		return getWheel(id).getCurrentItem();
	}

	private WheelView getWheel(int id) {
		return (WheelView) dv.findViewById(id);
	}

	/**
	 * 初始化组别选择器
	 * 
	 */
	private void initWheelGroup(int id, String[] nameGroups, int item) {
		WheelView wheel = getWheel(id);
		wheel.setAdapter(new StrericWheelAdapter(nameGroups));
		wheel.setCurrentItem(item);
		// Cyclic mode lets the wheel scroll from the last group around to the first.
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

}
