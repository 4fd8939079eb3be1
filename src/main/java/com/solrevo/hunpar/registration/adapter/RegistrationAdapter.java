/*
 * Binds the office list to RecyclerView rows: name, address, work hours and up to three phone
 * numbers as labeled text, plus a service row that appears only when it has text. Taps on a row's
 * address, phone or service area are forwarded with the row position to a single listener set by
 * the caller. The list is held by reference and replaced through setList, and the adapter never
 * notifies by itself, so the caller triggers the refresh.
 */
package com.solrevo.hunpar.registration.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrevo.hunpar.R;
import com.solrevo.hunpar.registration.ToolsMarriageRegistration;

import java.util.List;

public class RegistrationAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Scratch string rebuilt for each bound row; it carries nothing between rows.
     */
    private String phoneStr;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Shared with the caller rather than copied. setList swaps the reference without notifying, so
     * callers must call notifyDataSetChanged afterward.
     */
    private List<ToolsMarriageRegistration> mRegistrationList;

    public RegistrationAdapter(Context context,
                               List<ToolsMarriageRegistration> list) {
        this.mRegistrationList = list;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);// 获取布局
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mRegistrationList != null ? mRegistrationList.size() : 0;
    }

    public void setList(List<ToolsMarriageRegistration> mRegistrationList) {
        this.mRegistrationList = mRegistrationList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;// 强制类型转化

        // Null fields are cleared, so a recycled row keeps nothing of the office it showed before.
        if (mRegistrationList.get(position).getmName() != null) {
            itemViewHolder.tv_registration_name.setText(mRegistrationList
                    .get(position).getmName() + "");
        } else {
            itemViewHolder.tv_registration_name.setText("");
        }
        if (mRegistrationList.get(position).getmAddress() != null) {
            itemViewHolder.tv_registration_address.setText("地    址："
                    + mRegistrationList.get(position).getmAddress());
        } else {
            itemViewHolder.tv_registration_address.setText("");
        }
        if (mRegistrationList.get(position).getmWorkTime() != null) {
            itemViewHolder.tv_registration_worktime.setText("工作时间："
                    + mRegistrationList.get(position).getmWorkTime());
        } else {
            itemViewHolder.tv_registration_worktime.setText("");
        }

        // Numbers are joined with four spaces. The third is added only when the second is present,
        // so phone1 "111" and phone3 "333" with no phone2 show just "联系电话：111".
        if (mRegistrationList.get(position).getmPhone1() != null) {
            phoneStr = "联系电话：" + mRegistrationList.get(position).getmPhone1();

            if (mRegistrationList.get(position).getmPhone2() != null) {

                phoneStr += "    " + mRegistrationList.get(position).getmPhone2();

                if (mRegistrationList.get(position).getmPhone3() != null) {
                    phoneStr += "    " + mRegistrationList.get(position).getmPhone3();
                }
            }

            itemViewHolder.tv_registration_phone.setText(phoneStr);
        } else {
            itemViewHolder.tv_registration_phone.setText("");
        }

        // The service row is shown only when its text is non-empty, and hidden otherwise.
        if (mRegistrationList.get(position).getsServiceInfo() != null
                && mRegistrationList.get(position).getsServiceInfo().length() != 0) {
            itemViewHolder.rl_registration_service.setVisibility(View.VISIBLE);
            itemViewHolder.tv_registration_service.setText("特色服务："
                    + mRegistrationList.get(position).getsServiceInfo());
        } else {
            itemViewHolder.rl_registration_service.setVisibility(View.GONE);
        }

        // Click handlers are attached only when a listener exists at bind time, so rows bound
        // before the listener is set get none until they are rebound.
        if (mOnItemClickLitener != null) {

            itemViewHolder.rl_registration_address.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The position is captured at bind time, so it stays correct only as long as
                    // the row is rebound after each list change.
                    mOnItemClickLitener.onAddressClick(itemViewHolder.rl_registration_address, position);
                }
            });

            itemViewHolder.rl_registration_phone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mOnItemClickLitener.onPhoneClick(itemViewHolder.rl_registration_phone, position);
                }
            });

            itemViewHolder.rl_registration_service.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mOnItemClickLitener.onServiceClick(itemViewHolder.rl_registration_service, position);
                }
            });
        }

    }

    /**
     * 加载布局文件
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        // Each child view is looked up once per created row, and binding then reuses these
        // references.
        View view = mInflater.inflate(R.layout.item_gistration, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);

        holder.tv_registration_name = (TextView) view.findViewById(R.id.tv_registration_name);
        holder.tv_registration_address = (TextView) view.findViewById(R.id.tv_registration_address);
        holder.tv_registration_phone = (TextView) view.findViewById(R.id.tv_registration_phone);
        holder.tv_registration_worktime = (TextView) view.findViewById(R.id.tv_registration_worktime);
        holder.tv_registration_service = (TextView) view
                .findViewById(R.id.tv_registration_service);

        holder.rl_registration_address = (RelativeLayout) view.findViewById(R.id.rl_registration_address);
        holder.rl_registration_phone = (RelativeLayout) view.findViewById(R.id.rl_registration_phone);
        holder.rl_registration_service = (RelativeLayout) view.findViewById(R.id.rl_registration_service);
        return holder;
    }

    //增加子view被点击的接口
    public static interface OnItemClickLitener {
        /**
         * Each callback receives the tapped area and the row's position in the adapter's current
         * list.
         */
        void onAddressClick(View v, int position);

        void onPhoneClick(View v, int posotion);

        void onServiceClick(View v, int posotion);
    }

    /**
     * Read during binding, so it must be set before the RecyclerView binds rows, as
     * WeddingRegistration does before setAdapter.
     */
    private OnItemClickLitener mOnItemClickLitener;
    //为recyclerView增加点击时间
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * ViewHolder优化
     *
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * These fields are filled by onCreateViewHolder, not by the constructor.
         */
        private TextView tv_registration_name;
        private TextView tv_registration_address;
        private TextView tv_registration_phone;
        private TextView tv_registration_worktime;
        private TextView tv_registration_service;

        private RelativeLayout rl_registration_address;
        private RelativeLayout rl_registration_phone;
        private RelativeLayout rl_registration_service;

        public ItemViewHolder(View view) {
            super(view);
        }
    }
}
