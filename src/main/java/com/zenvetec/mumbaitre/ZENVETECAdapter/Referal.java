/*
 * Binds DashboardGame rows into cards that show each market's name, result, open and close times,
 * a live countdown to today's close time, and a running, closed or holiday status.
 * onBindViewHolder parses the HH:mm times and starts one CountDownTimer per position, kept in
 * timerMap. It also wires the chart, play and close cards to start activities, vibrate, show
 * toasts or speak through one shared TextToSpeech engine. set_list cancels every stored timer
 * before swapping the list, so old countdowns stop writing into rows. The mode given at
 * construction gates the play card.
 */
package com.zenvetec.mumbaitre.ZENVETECAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mumbaitre.ZENVETECGameStage;
import com.zenvetec.mumbaitre.R;
import com.zenvetec.mumbaitre.cha;
import com.zenvetec.mumbaitre.model.DashboardGame;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Referal extends RecyclerView.Adapter<Referal.UserViewHolder> {

    /**
     * The play click compares this with "0". With any other value a tap on play does nothing.
     */
    String mode;
    private Context mCtx;
    private List<DashboardGame> gameList;
    private OnItemClickListener mListener;
    /**
     * Holds the running countdown for each adapter position. Binding the same position again
     * cancels the earlier timer, and set_list cancels all of them.
     */
    private HashMap<Integer, CountDownTimer> timerMap = new HashMap<>();

    public Referal(Context mCtx, List<DashboardGame> gameList, String mode) {
        this.mCtx = mCtx;
        this.gameList = gameList;
        this.mode = mode;
    }


    /**
     * Cancels and forgets every running timer, then takes the new list without copying it and
     * redraws all rows.
     */
    public void set_list(List<DashboardGame> gameList) {
        for (CountDownTimer timer : timerMap.values()) {
            timer.cancel();
        }
        timerMap.clear();
        this.gameList = gameList;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.referal, parent, false);

        return new UserViewHolder(view, mListener);
    }

    /**
     * Created on the first bind and shared by every row afterwards. The close card speaks through
     * it.
     */
    TextToSpeech textToSpeech;

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        final DashboardGame game = gameList.get(position);
        holder.TextName.setText(game.getGame_name());
        holder.TextStatus.setText(game.getMarket_status());
        holder.TextResult.setText(game.getResult());
        holder.TextTime1.setSelected(true);

        // Count down to today's close time of the market
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // Cancels the timer left by an earlier bind of this position, otherwise two timers would
        // update the same row.
        if (timerMap.containsKey(position)) {
            timerMap.get(position).cancel();
        }
        try {
            // The parsed Date carries only hour and minute, on 1 January 1970. The next lines move
            // it onto today's date, keeping zero seconds.
            Date closeTimeDate = dateFormat.parse(game.getClose_time());
            Calendar currentTime = Calendar.getInstance();
            Calendar closeCal = Calendar.getInstance();
            closeCal.setTime(closeTimeDate);
            closeCal.set(Calendar.YEAR, currentTime.get(Calendar.YEAR));
            closeCal.set(Calendar.MONTH, currentTime.get(Calendar.MONTH));
            closeCal.set(Calendar.DAY_OF_MONTH, currentTime.get(Calendar.DAY_OF_MONTH));

            // A close time that has already passed today shows zeros and starts no timer. The
            // countdown is never rolled over to tomorrow.
            if (closeCal.before(currentTime)) {
                holder.txtTime.setText("00:00:00");
            } else {
                // Duration example: a close time of 15:30 read at 14:00:20 gives 5,380,000 ms,
                // ticking once a second.
                CountDownTimer timer = new CountDownTimer(
                        closeCal.getTimeInMillis() - currentTime.getTimeInMillis(),
                        1000) {
                    // Example: 5,380,000 ms gives 1 hour, (5,380,000 / 60,000) % 60 = 29 minutes
                    // and 5380 % 60 = 40 seconds, shown as 01:29:40.
                    public void onTick(long millis) {
                        long hours = millis / (60 * 60 * 1000);
                        long minutes = (millis / (60 * 1000)) % 60;
                        long seconds = (millis / 1000) % 60;
                        holder.txtTime.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds));
                    }
                    // Runs when the countdown reaches zero and switches the row to closed without
                    // needing a rebind.
                    public void onFinish() {
                        holder.txtTime.setText("00:00:00");
                        holder.TextStatus.setText(mCtx.getString(R.string.market_close));
                        holder.TextStatus.setTextColor(Color.RED);
                        holder.play.setVisibility(View.GONE);
                        holder.close.setVisibility(View.VISIBLE);
                    }
                };
                timer.start();
                timerMap.put(position, timer);
            }
        } catch (Exception e) {
            // Any exception while parsing or scheduling, including a null close time, shows dashes
            // and starts no timer.
            holder.txtTime.setText("--:--:--");
        }







        // One engine serves every row. The language is set only when initialisation did not
        // report ERROR.
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(mCtx.getApplicationContext(), initStatus -> {
                if (initStatus != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.UK);
                }
            });
        }

        holder.chart.setOnClickListener(v -> {

            Intent intent = new Intent(mCtx, cha.class);
            intent.putExtra("market", game.getGame_name());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mCtx is not an Activity context.
            mCtx.startActivity(intent);

        });


        // Reformats 24-hour times as 12-hour times with a marker, e.g. "15:30" becomes "03:30 PM"
        // in an English locale.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        try {
            Date openTime = sdf.parse(game.getTime1());
            Date closeTime = sdf.parse(game.getTime2());

            holder.TextTime1.setText("Open ► " + sdfTime.format(openTime) + " | Close ► " + sdfTime.format(closeTime));
            holder.TextTime1.setSelected(true);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            // If either time is null or cannot be parsed, the raw strings are shown instead.
            holder.TextTime1.setText("Open ► " + game.getTime1() + " | Close ► " + game.getTime2());
            holder.TextTime1.setSelected(true);
        }


        // "1" = market running, "2" = market closed for today
        String status = "";
        // A market status of "0" shows the holiday style. Any other status is running or closed,
        // judged by comparing the clock with the close time to the minute.
        if (!game.getMarket_status().equals("0")) {
            try {
                Date closeTime = dateFormat.parse(game.getClose_time());


                Calendar now = Calendar.getInstance();
                // Hour and minute are joined without padding, e.g. "9:5". The HH:mm parser still
                // reads that as 09:05, and both values fall on the same 1970 date, so only the
                // time of day is compared.
                String nowHourMinute = now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE);


                Date currentTime = dateFormat.parse(nowHourMinute);


                // At exactly the close minute before() is false, so a 15:30 close read at 15:30
                // already shows closed.
                if (currentTime.before(closeTime)) {
                    status = "1";
                    holder.TextStatus.setText(mCtx.getString(R.string.market_running));
                    holder.TextStatus.setTextColor(Color.parseColor("#088E0C"));
                    holder.close.setVisibility(View.GONE);
                    holder.play.setVisibility(View.VISIBLE);
                } else {
                    status = "2";
                    holder.TextStatus.setText(mCtx.getString(R.string.market_close));
                    holder.TextStatus.setTextColor(Color.parseColor("#971307"));
                    holder.close.setVisibility(View.VISIBLE);
                    holder.play.setVisibility(View.GONE);
                }

            } catch (ParseException | NullPointerException e) {
                // On failure status stays empty. The status text from the top of the bind and the
                // current card visibility are left as they are.
                e.printStackTrace();
            }
        } else {
            holder.TextStatus.setText(mCtx.getString(R.string.holiday));
            holder.TextStatus.setTextColor(Color.parseColor("#BD2014"));
            holder.close.setVisibility(View.VISIBLE);
            holder.play.setVisibility(View.GONE);
        }

        // A final copy is needed because the lambda cannot capture the reassigned status.
        String finalStatus = status;
        // Uses the status worked out at bind time, not the clock. A running market opens
        // ZENVETECGameStage with its name, times and para "0". A closed or holiday market
        // vibrates, shows a toast and swaps play for close.
        holder.play.setOnClickListener(v -> {

            if (mode.equals("0")) {
                if (!game.getMarket_status().equals("0")) {
                    if (finalStatus.equals("2")) {
                        Vibrator vibrator = (Vibrator) mCtx.getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(100);
                        Toast.makeText(mCtx, mCtx.getString(R.string.market_close), Toast.LENGTH_SHORT).show();
                        holder.close.setVisibility(View.VISIBLE);
                        holder.play.setVisibility(View.GONE);
                    } else {


                        Intent intent = new Intent(mCtx, ZENVETECGameStage.class);
                        intent.putExtra("gamename", game.getGame_name());
                        intent.putExtra("opentime", game.getOpen_time());
                        intent.putExtra("closetime", game.getClose_time());
                        intent.putExtra("para", "0");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mCtx.startActivity(intent);

                    }
                } else {
                    Vibrator vibrator = (Vibrator) mCtx.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(100);
                    Toast.makeText(mCtx, mCtx.getString(R.string.market_off), Toast.LENGTH_SHORT).show();
                    holder.close.setVisibility(View.VISIBLE);
                    holder.play.setVisibility(View.GONE);
                }
            }

        });

        holder.close.setOnClickListener(v -> {
            Vibrator vibrator = (Vibrator) mCtx.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100);
            Toast.makeText(mCtx, mCtx.getString(R.string.market_close), Toast.LENGTH_SHORT).show();
            // QUEUE_FLUSH drops anything still being spoken, so repeated taps restart the message
            // rather than queueing it.
            textToSpeech.speak(mCtx.getString(R.string.market_close_speak), TextToSpeech.QUEUE_FLUSH, null);
        });
    }


    @Override
    public int getItemCount() {
        return gameList.size();
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only ever reused for the same
        // position.
        return position;
    }

    public interface OnItemClickListener {
        void onViewClick(int position, String text1, int a);
    }


    class UserViewHolder extends RecyclerView.ViewHolder {
        TextView TextName, TextStatus, TextResult, TextTime1, TextTime2, txtTime;
        CircleImageView chart;
        CardView play;
        CardView close;

        public UserViewHolder(@NonNull View itemView, final OnItemClickListener listener) {
            super(itemView);
            TextName = itemView.findViewById(R.id.gamename1);
            TextTime1 = itemView.findViewById(R.id.time);
            TextResult = itemView.findViewById(R.id.result);
            TextStatus = itemView.findViewById(R.id.availble);
            play = itemView.findViewById(R.id.btnPlay);
            chart = itemView.findViewById(R.id.chart);
            close = itemView.findViewById(R.id.close);
            txtTime = itemView.findViewById(R.id.txtTime);

        }
    }

}
