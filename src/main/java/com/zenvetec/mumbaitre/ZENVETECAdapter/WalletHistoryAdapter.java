/*
 * Shows wallet transactions as rows of remark, date with time, and a signed amount. set_list swaps
 * in a new list and redraws every row. Each bind reads one PaymentResponseData by position and
 * chooses the amount's sign and colour from its type.
 */
package com.zenvetec.mumbaitre.ZENVETECAdapter;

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

public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.UserViewHolder> {

    private api api;
    private Context mCtx;
    private List<PaymentResponseData> paymentList;
    private OnItemClickListener mListener;

    public WalletHistoryAdapter(Context mCtx, List<PaymentResponseData> paymentList) {
        this.mCtx = mCtx;
        this.paymentList = paymentList;
    }


    /**
     * Takes the new list as the backing list without copying it, then redraws all rows. Later
     * changes to that list appear only after another notify.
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
        View view = LayoutInflater.from(mCtx).inflate(R.layout.wallet_data, parent, false);

        return new UserViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {

        PaymentResponseData payment = paymentList.get(position);
        holder.TextRemark.setText(payment.getRemark());
        // Date and time are joined with " , " between them, and a null part prints as "null".
        holder.TextDate.setText(payment.getDate() + " , " + payment.getTime());

        // A null or empty type leaves the amount text and colour as inflated. Type "received"
        // shows "+ amount" in green. Any other type shows "- amount" in the inflated colour, which
        // the date keeps.
        if (!TextUtils.isEmpty(payment.getType())) {
            if (payment.getType().equals("received")){
            holder.TextAmount.setText("+ " + payment.getAmount());
            holder.TextAmount.setTextColor(Color.parseColor("#349738"));
            }
            else {
                holder.TextAmount.setText("- " + payment.getAmount());
                holder.TextAmount.setTextColor(holder.TextDate.getTextColors());
            }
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
        // Each position is its own view type, so a holder is reused only for the same position. A
        // row with an empty type therefore cannot inherit another position's amount, since that
        // branch sets nothing.
        return position;
    }

    public interface OnItemClickListener {
        void onViewClick(int position, String text1, int a);
    }


    /**
     * Finds the remark, date and amount views once, when the holder is created.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        TextView TextRemark, TextDate, TextAmount;

        public UserViewHolder(@NonNull View itemView, final OnItemClickListener listener) {
            super(itemView);
            TextRemark = itemView.findViewById(R.id.remark);
            TextDate = itemView.findViewById(R.id.date);
            TextAmount = itemView.findViewById(R.id.amount);
        }


    }

}
