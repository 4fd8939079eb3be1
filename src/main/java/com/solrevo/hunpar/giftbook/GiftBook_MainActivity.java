/*
 * Shows the user's gift-money ledger as an expandable list grouped by relation, and keeps the
 * local database table of records in step with a server. Each onResume resets the totals, uploads
 * pending rows, binds views, writes the fixed group names to preferences, rebuilds the grouped
 * lists from the database, then picks the data or empty layout. Rows carry two flags:
 * isSynchronized=1 marks a row waiting for upload, and operation=2 marks a pending deletion that
 * list queries hide. Deleting rewrites these flags, starts an upload and rebuilds the list, and a
 * successful upload clears the flags again.
 */
package com.solrevo.hunpar.giftbook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.custom.views.MyCustomDialog;
import com.solrevo.hunpar.giftbook.adapter.AddGiftBookAdapter;
import com.solrevo.hunpar.giftbook.bean.AccountInfo;
import com.solrevo.hunpar.giftbook.bean.AccountInfothere;
import com.solrevo.hunpar.giftbook.bean.AccountInfotwo;
import com.solrevo.hunpar.giftbook.bean.InfoMessage;
import com.solrevo.hunpar.giftbook.constant.Constant;
import com.solrevo.hunpar.giftbook.utils.AsyncHttpClientUtil;
import com.solrevo.hunpar.giftbook.utils.MoneyFormatUtils;
import com.solrevo.hunpar.giftbook.utils.SPUtils;
import com.solrevo.hunpar.utils.MySPUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class GiftBook_MainActivity extends Activity implements
		View.OnClickListener, AddGiftBookAdapter.DeleteListener {

	/**
	 * Its totals header and button footer are attached once in onCreate; the adapter is replaced
	 * on every rebuild.
	 */
	private ExpandableListView elv_add_task;

	// 显示
	private LinearLayout data_ll;
	// 空数据
	private LinearLayout nulldata_ll;

	private TextView newbookBtn;

	/**
	 * Raw rows of the group being read, overwritten on each loop pass in queryAll and delete.
	 */
	private List<AccountInfo> list;

	private List<AccountInfothere> listThere;

	/**
	 * One entry per group that still has visible rows, in the order of nameGroups; vieworgone
	 * reads its size, so queryAll must assign it first.
	 */
	private List<AccountInfotwo> listTwo;
	private AccountInfotwo accountInfotwo;

	public AddGiftBookAdapter adapter;

	private MyCustomDialog deleteDia;

	private TextView zhongsum_tv; // 总总金额

	private TextView zhongfenshu_tv;// 总份数

	private TextView titleName; // 标题

	private TextView title_done_btn; // 完成按钮

	private TextView add_tv; // 添加按钮
	private LinearLayout view_ll;
	private ImageView back_iv;
	private DbUtils db;

	private SPUtils spUtils;
	private String nameGroup;
	/**
	 * The comma-split group names, reused by delete to rebuild without reading preferences again.
	 */
	private String[] nameGroups;

	/**
	 * Rows found pending upload by the latest sync call; a later call replaces this reference.
	 */
	private List<AccountInfo> accountInfos;

	/**
	 * Both totals are accumulated by the rebuild loops, so they are zeroed before each rebuild or
	 * resumes would keep adding to them.
	 */
	private int zhongsum = 0; // 总总金额
	private int zhongfenshu = 0;// 总份数

	/**
	 * Serializes the upload and also parses the server reply inside the response callback.
	 */
	private Gson gson;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.giftbook_main_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_layout);
		elv_add_task = (ExpandableListView) findViewById(R.id.elv_add_task);
		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View mView = mInflater.inflate(R.layout.giftbook_top_activity, null);
		View mView2 = mInflater
				.inflate(R.layout.giftbook_button_activity, null);
		// Header and footer are added here, before setAdapter is ever called in vieworgone.
		elv_add_task.addHeaderView(mView);
		elv_add_task.addFooterView(mView2);
		zhongsum_tv = (TextView) mView.findViewById(R.id.zhongsum_tv);
		zhongfenshu_tv = (TextView) mView.findViewById(R.id.zhongfenshu_tv);
		// The "LIJIN" preferences hold the comma-joined group names that queryAll splits.
		spUtils = SPUtils.getInstance(GiftBook_MainActivity.this, "LIJIN");
		db = DbUtils.create(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Zeroed here because queryAll only adds into these totals.
		zhongsum = 0;
		zhongfenshu = 0;
		// Runs on every resume, so returning from the add screen shows new records.
		assignViews();

	}

	private void assignViews() {
		// 同步
		synchronize_server_update();
		findview();
		initlintListener();

		// 保存数据到SharedPreferences里面
		saveSP();
		// Relies on saveSP having just written the group names, so the read is not empty.
		queryAll();
		vieworgone();

	}

	@SuppressLint("InflateParams")
	private void findview() {
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText("礼金记账本");
		newbookBtn = (TextView) findViewById(R.id.newbook_btn);
		nulldata_ll = (LinearLayout) findViewById(R.id.nulldata_ll);
		view_ll = (LinearLayout) findViewById(R.id.view_ll);
		data_ll = (LinearLayout) findViewById(R.id.data_ll);
		// 返回按钮
		back_iv = (ImageView) findViewById(R.id.back_iv);
		// 完成按钮
		title_done_btn = (TextView) findViewById(R.id.title_done_btn);
		// 添加按钮
		add_tv = (TextView) findViewById(R.id.add_tv);
		title_done_btn.setText("添加");
	}

	/**
	 * 设置监听器
	 */
	private void initlintListener() {

		// 完成按钮
		title_done_btn.setOnClickListener(this);
		// 添加按钮
		add_tv.setOnClickListener(this);
		// 创建新账本按钮
		newbookBtn.setOnClickListener(this);
		// 返回按钮
		back_iv.setOnClickListener(this);
	}

	/**
	 * The data layout is chosen only when at least one group has rows; otherwise the empty layout
	 * with the new-book button is shown.
	 */
	private void vieworgone() {
		title_done_btn.setVisibility(View.GONE);
		if (listTwo.size() != 0) {
			data_ll.setVisibility(View.VISIBLE);
			add_tv.setVisibility(View.VISIBLE);
			view_ll.setVisibility(View.VISIBLE);
			title_done_btn.setVisibility(View.GONE);
			nulldata_ll.setVisibility(View.GONE);

			// The adapter gets the database and reports delete taps back through
			// DeleteListenerItemClicked.
			adapter = new AddGiftBookAdapter(listTwo,
					GiftBook_MainActivity.this, elv_add_task, db);
			elv_add_task.setAdapter(adapter);
			adapter.setDeleteListenerItemClickedListener(this);

			// The integer total gets ".00" appended before formatting; for example 700 becomes
			// "700.00".
			zhongsum_tv.setText(MoneyFormatUtils.getMoneyFormat(zhongsum + ".00"));
			zhongfenshu_tv.setText("共" + zhongfenshu + "份");
		} else {
			data_ll.setVisibility(View.GONE);
			title_done_btn.setVisibility(View.GONE);
			view_ll.setVisibility(View.GONE);
			nulldata_ll.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		// The new-book, add and title buttons all open the same add screen; back closes this one.
		switch (v.getId()) {

		case R.id.newbook_btn:
			startActivity(new Intent(GiftBook_MainActivity.this,
					AddGiftBookActivity.class));
			break;
		case R.id.add_tv:

			startActivity(new Intent(GiftBook_MainActivity.this,
					AddGiftBookActivity.class));
			break;
		case R.id.back_iv:
			finish();
			break;
		case R.id.title_done_btn:
			startActivity(new Intent(GiftBook_MainActivity.this,
					AddGiftBookActivity.class));

			break;
		default:
			break;
		}
	}

	/**
	 * 查询各分组数据
	 */
	@SuppressLint("NewApi")
	private void queryAll() {
		try {
			// 读取所有的分组名称
			nameGroup = spUtils.getString("mGroupName", "");
			// With no stored names, listTwo is left unassigned on this pass.
			if (!nameGroup.isEmpty()) {
				nameGroups = nameGroup.split(",");
				listTwo = new ArrayList<AccountInfotwo>();
				// userId defaults to "1" and must be a numeric string, since Integer.parseInt
				// throws otherwise.
				String id = (String) MySPUtils.get(GiftBook_MainActivity.this,
						"userId", "1");
				for (int i = 0; i < nameGroups.length; i++) {
					// Rows of this group and user, leaving out pending deletions (operation 2).
					list = db.findAll(Selector
							.from(AccountInfo.class)
							.where("aGroup", "=", nameGroups[i])
							.and("uId", "=", Integer.parseInt(id))
							.and(WhereBuilder.b("operation", "!=", 2)));// 分组名字查询该表数据
					// A null result skips the group entirely.
					if (list != null) {
						listThere = new ArrayList<AccountInfothere>();
						accountInfotwo = new AccountInfotwo();
						accountInfotwo.setmGroup(nameGroups[i]);
						int total = 0;
						for (int j = 0; j < list.size(); j++) {
							AccountInfothere accountInfothere = new AccountInfothere();
							accountInfothere.setAmount(list.get(j).getaMoney());
							accountInfothere.setName(list.get(j).getaName());
							accountInfothere.setRemark(list.get(j).getaInfo());
							accountInfothere.setId(list.get(j).getId()); // 获取数据库id;
							listThere.add(accountInfothere);
							// Sums the group amount; rows of 200 and 500 give a count of 700 and
							// fenshu 2.
							total += list.get(j).getaMoney();
						}
						accountInfotwo.setAccountInfotheres(listThere);
						accountInfotwo.setCount(total);
						accountInfotwo.setFenshu(listThere.size());
						// Groups left with no rows are not added, so they neither show nor change
						// the totals.
						if (listThere.size() != 0) {
							listTwo.add(accountInfotwo);
							zhongsum += total;
							zhongfenshu += listThere.size();
						}
					}

				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 保存分组数据
	 */
	private void saveSP() {
		// Overwritten on every resume, so the groups are always these six, in this display order.
		spUtils.saveData("mGroupName",
				"男方亲属,女方亲属,男方朋友,女方朋友,其它(男方),其它(女方)");
	}

	@SuppressLint("NewApi")
	@Override
	public void DeleteListenerItemClicked(AccountInfo accountInfo) {
		confirmDelete(accountInfo);

	}

	/**
	 * 删除记录，然后重新统计并刷新列表
	 * 
	 * @param accountInfo
	 */
	public void delete(AccountInfo accountInfo) {
		// Flags are rewritten first so the upload that follows includes the pending deletion and
		// the rebuild below hides it.
		deleteorupdataData(accountInfo);
		synchronize_server_update();
		zhongsum = 0;
		zhongfenshu = 0;
		try {
			// Reuses nameGroup and nameGroups from the last queryAll.
			if (!nameGroup.isEmpty()) {
				listTwo.clear();
				String id = (String) MySPUtils.get(GiftBook_MainActivity.this,
						"userId", "1");
				for (int i = 0; i < nameGroups.length; i++) {
					list = db.findAll(Selector
							.from(AccountInfo.class)
							.where("aGroup", "=", nameGroups[i])
							.and("uId", "=", Integer.parseInt(id))
							.and(WhereBuilder.b("operation", "!=", 2)));// 分组名字查询该表数据
					if (list != null) {
						listThere = new ArrayList<AccountInfothere>();
						accountInfotwo = new AccountInfotwo();
						accountInfotwo.setmGroup(nameGroups[i]);
						int total = 0;
						for (int j = 0; j < list.size(); j++) {
							AccountInfothere accountInfothere = new AccountInfothere();
							accountInfothere.setAmount(list.get(j).getaMoney());
							accountInfothere.setName(list.get(j).getaName());
							accountInfothere.setRemark(list.get(j).getaInfo());
							accountInfothere.setId(list.get(j).getId()); // 获取数据库id;
							listThere.add(accountInfothere);
							total += list.get(j).getaMoney();
						}
						accountInfotwo.setAccountInfotheres(listThere);
						accountInfotwo.setCount(total);
						accountInfotwo.setFenshu(listThere.size());
						if (listThere.size() != 0) {
							listTwo.add(accountInfotwo);
							zhongsum += total;
							zhongfenshu += listThere.size();
						}
					}

				}
				adapter = new AddGiftBookAdapter(listTwo,
						GiftBook_MainActivity.this, elv_add_task, db);
				elv_add_task.setAdapter(adapter);
				adapter.setDeleteListenerItemClickedListener(this);
				// A zero total hands the choice to vieworgone; deleting the last row empties
				// listTwo, so the empty layout appears.
				if (zhongsum == 0) {
					vieworgone();
				} else {
					zhongsum_tv.setText(MoneyFormatUtils.getMoneyFormat(zhongsum + ".00"));
					zhongfenshu_tv.setText("共" + zhongfenshu + "份");
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Other flag combinations, such as a row already marked pending upload with operation 2, are
	 * left untouched.
	 */
	private void deleteorupdataData(AccountInfo accountInfo) {
		// A row still waiting for upload with operation 0 is simply removed, so nothing is ever
		// sent for it.
		if (1 == accountInfo.getIsSynchronized()
				&& 0 == accountInfo.getOperation()) {
			try {
				// 直接删除
				db.delete(accountInfo);
			} catch (DbException e) {

				e.printStackTrace();
			}
		} else if (1 == accountInfo.getIsSynchronized()
				&& 1 == accountInfo.getOperation()) {
			try {
				db.delete(accountInfo);
			} catch (DbException e) {
				e.printStackTrace();
			}
			// 重新保存为待同步的删除记录 operation=2
			AccountInfo mAccountInfo = new AccountInfo();
			// The copy keeps the same id, which goes to the server as dId.
			mAccountInfo.setId(accountInfo.getId());
			mAccountInfo.setaName(accountInfo.getaName());
			mAccountInfo.setaGroup(accountInfo.getaGroup());
			mAccountInfo.setaInfo(accountInfo.getaInfo());
			mAccountInfo.setaMoney(accountInfo.getaMoney());
			mAccountInfo.setIsSynchronized(1);
			mAccountInfo.setOperation(2);
			mAccountInfo.setuId(accountInfo.getuId());
			// The copy's createTime is reset to now, not kept from the deleted row.
			mAccountInfo.setCreateTime(Constant.newdate());
			try {
				db.save(mAccountInfo);
			} catch (DbException e) {
				e.printStackTrace();
			}
		} else if (accountInfo.getIsSynchronized() == 0) {
			try {
				db.delete(accountInfo);

			} catch (DbException e) {
				e.printStackTrace();
			}
			// 重新保存为待同步的删除记录 operation=2
			AccountInfo mAccountInfo = new AccountInfo();
			mAccountInfo.setId(accountInfo.getId());
			mAccountInfo.setaName(accountInfo.getaName());
			mAccountInfo.setaGroup(accountInfo.getaGroup());
			mAccountInfo.setaInfo(accountInfo.getaInfo());
			mAccountInfo.setaMoney(accountInfo.getaMoney());
			mAccountInfo.setIsSynchronized(1);
			mAccountInfo.setOperation(2);
			mAccountInfo.setuId(accountInfo.getuId());
			mAccountInfo.setCreateTime(Constant.newdate());
			try {
				db.save(mAccountInfo);
			} catch (DbException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 数据同步
	 */
	public void synchronize_server_update() {
		try {
			String userId = (String) MySPUtils.get(GiftBook_MainActivity.this,
					"userId", "1");
			// Every row of this user waiting for upload, pending deletions included.
			accountInfos = db.findAll(Selector
					.from(AccountInfo.class)
					.where("isSynchronized", "=", 1)
					.and("uId", "=",
							Integer.parseInt(
									userId)));
			if (accountInfos != null) {
				// The rows this request sends; a later sync replaces accountInfos.
				final List<AccountInfo> sent = accountInfos;
				// 需要同步的数据 isSynchronized=1
				gson = new Gson();
				// Renames each id key for the server; {"id":5,...} becomes {"dId":5,...}.
				String accountDetail = gson.toJson(accountInfos).replace(
						"\"id\"", "\"dId\"");

				RequestParams params = new RequestParams();

				params.put("accountDetail", accountDetail);

				AsyncHttpClient request = AsyncHttpClientUtil.getInstance();
				// The post is asynchronous, so the list rebuilt right after this call still
				// reflects the rows before upload.
				request.post(Constant.url, params, new TextHttpResponseHandler() {

					@Override
					public void onCancel() {
						super.onCancel();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					// On failure the rows keep isSynchronized=1 and are sent again on the next
					// resume or delete.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String result) {
						// Only a reply whose result equals "0" clears the flags; any other reply
						// leaves rows pending.
						InfoMessage info = gson.fromJson(result,
								InfoMessage.class);

						// 同步成功修改isSynchronized为0，删除operation=2的记录
						if ("0".equals(info.getResult())) {
							// Iterates the captured sent list so a later sync cannot swap in rows
							// this request never uploaded.
							for (int i = 0; i < sent.size(); i++) {
								updataData(sent.get(i));
							}

						}
					}
				});
			}
		} catch (DbException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Uploaded pending deletions are removed for good; other rows are replaced by a copy with both
	 * flags 0, so they are not resent.
	 */
	private void updataData(AccountInfo accountInfo) {
		int operation = accountInfo.getOperation();
		if (2 == operation) {
			try {
				db.delete(accountInfo);
			} catch (DbException e) {
				e.printStackTrace();
			}
		} else {
			try {
				db.delete(accountInfo);
			} catch (DbException e) {
				e.printStackTrace();
			}
			AccountInfo mAccountInfo = new AccountInfo();
			mAccountInfo.setId(accountInfo.getId());
			mAccountInfo.setaName(accountInfo.getaName());
			mAccountInfo.setaGroup(accountInfo.getaGroup());
			mAccountInfo.setaInfo(accountInfo.getaInfo());
			mAccountInfo.setaMoney(accountInfo.getaMoney());
			mAccountInfo.setuId(accountInfo.getuId());
			mAccountInfo.setIsSynchronized(0);
			mAccountInfo.setOperation(0);
			// The replacement row gets a new creation time.
			mAccountInfo.setCreateTime(Constant.newdate());
			try {
				db.save(mAccountInfo);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks for confirmation; only the positive choice deletes, and either choice closes the
	 * dialog.
	 */
	private void confirmDelete(AccountInfo accountInfo) {
		deleteDia = new MyCustomDialog(GiftBook_MainActivity.this,
				R.style.Dialog_unblack, "是否要删除该条礼金", "是", "否",
				new MyCustomDialog.OnCustomDialogListener() {

					@Override
					public void doPositive() {
						// Deletes and refreshes the list before the dialog is dismissed.
						delete(accountInfo);
						deleteDia.dismiss();
					}

					@Override
					public void doNegative() {
						deleteDia.dismiss();
					}

					@Override
					public void doHasEdit(String strEdit) {

					}
				});
		deleteDia.show();

	}
}
