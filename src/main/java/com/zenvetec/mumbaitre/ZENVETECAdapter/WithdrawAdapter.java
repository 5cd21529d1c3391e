/*
 * Shows withdrawal records as rows of remark, date with time, a minus-signed amount, and a badge
 * and divider coloured by the record's status. set_list swaps the backing list and redraws every
 * row. Each bind reads one PaymentResponseData by position and picks the success, pending or other
 * style, or clears the badge when the status is empty.
 */
package com.zenvetec.mumbaitre.ZENVETECAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mumbaitre.R;
import com.zenvetec.mumbaitre.api.api;
import com.zenvetec.mumbaitre.model.PaymentResponseData;

import java.util.List;

public class WithdrawAdapter extends RecyclerView.Adapter<WithdrawAdapter.UserViewHolder> {

    private api api;
    private Context mCtx;
    private List<PaymentResponseData> paymentList;
    private OnItemClickListener mListener;

    public WithdrawAdapter(Context mCtx, List<PaymentResponseData> paymentList) {
        this.mCtx = mCtx;
        this.paymentList = paymentList;
    }


    /**
     * Takes the new list without copying it and redraws all rows. Changes made to that list later
     * appear only after another notify.
     */
    public void set_list(List<PaymentResponseData> paymentList) {
        this.paymentList = paymentList;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.withdraw_data, parent, false);

        return new UserViewHolder(view, mListener);
    }

    /**
     * Silences the lint warning about building displayed text by concatenation in setText.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {

        PaymentResponseData payment = paymentList.get(position);
        holder.TextRemark.setText(payment.getRemark());
        holder.TextDate.setText(payment.getDate() + " , " + payment.getTime());
        // The amount always carries a minus sign, whatever the status.
        holder.TextAmount.setText("- " + payment.getAmount());


        // "success" is green, "pending" is amber, and any other non-empty status is red. In all
        // three cases the badge shows the mode, and the badge, divider and amount share one
        // colour. A null or empty status puts the badge text, background and colours back as
        // inflated, the amount taking the date's colour.
        if (!TextUtils.isEmpty(payment.getStatus())) {
            if (payment.getStatus().equals("success")) {

                holder.Texttype.setBackgroundResource(R.drawable.button_design3);
                holder.Texttype.setText(payment.getMode());
                holder.div.setBackgroundColor(Color.parseColor("#4bab43"));
                holder.TextAmount.setTextColor(Color.parseColor("#4bab43"));
            } else if (payment.getStatus().equals("pending")) {

                holder.Texttype.setBackgroundResource(R.drawable.button_design6);
                holder.Texttype.setText(payment.getMode());
                holder.div.setBackgroundColor(Color.parseColor("#FFC107"));
                holder.TextAmount.setTextColor(Color.parseColor("#FFC107"));

            } else {

                holder.Texttype.setBackgroundResource(R.drawable.button_design2);
                holder.Texttype.setText(payment.getMode());
                holder.div.setBackgroundColor(Color.parseColor("#ea3333"));
                holder.TextAmount.setTextColor(Color.parseColor("#ea3333"));
            }
        } else {
            // setBackground(null) removes the badge and divider backgrounds entirely, so no status
            // style is left on the row.
            holder.Texttype.setText(null);
            holder.Texttype.setBackground(null);
            holder.div.setBackground(null);
            holder.TextAmount.setTextColor(holder.TextDate.getTextColors());
        }
    }

    @Override
    public int getItemCount() {
        return paymentList.size();
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is never reused across positions and
        // cannot carry another record's badge style.
        return position;
    }

    public interface OnItemClickListener {
        void onViewClick(int position, String text1, int a);
    }


    /**
     * Looks up the row's views once per holder.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        TextView TextRemark, TextDate, TextAmount, Texttype;
        /**
         * Used only as a coloured bar, whose background follows the status.
         */
        TextView div;

        public UserViewHolder(@NonNull View itemView, final OnItemClickListener listener) {
            super(itemView);
            TextRemark = itemView.findViewById(R.id.remark);
            TextDate = itemView.findViewById(R.id.date);
            Texttype = itemView.findViewById(R.id.type);
            TextAmount = itemView.findViewById(R.id.amount);
            div = itemView.findViewById(R.id.div);

        }


    }

}
