/*
 * Builds the dashboard from JSON arrays in the app's assets. read parses each file into a list of
 * model objects. The slider file feeds a page adapter, and the market, wallet and withdrawal files
 * each feed a RecyclerView through show.
 */
package com.zenvetec.mumbaitre;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.zenvetec.mumbaitre.ZENVETECAdapter.Referal;
import com.zenvetec.mumbaitre.ZENVETECAdapter.SliderAdapter;
import com.zenvetec.mumbaitre.ZENVETECAdapter.WalletHistoryAdapter;
import com.zenvetec.mumbaitre.ZENVETECAdapter.WithdrawAdapter;
import com.zenvetec.mumbaitre.model.DashboardGame;
import com.zenvetec.mumbaitre.model.DashboardSlider;
import com.zenvetec.mumbaitre.model.PaymentResponseData;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.List;

/**
 * The launcher: the slider and the market, wallet and withdrawal lists, read from the JSON files
 * in assets.
 */
public class ZENVETECDashboard extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls can find its views.
        setContentView(R.layout.dashboard);
        ViewPager slider = findViewById(R.id.slider);
        slider.setAdapter(new SliderAdapter(this, read("sliders.json", DashboardSlider[].class)));
        // Mode "0" is the mode in which the tests expect Play on a running market to open its game
        // stage.
        show(R.id.games, new Referal(this, read("games.json", DashboardGame[].class), "0"));
        show(R.id.wallet, new WalletHistoryAdapter(this, read("wallet.json", PaymentResponseData[].class)));
        show(R.id.withdraw, new WithdrawAdapter(this, read("withdraw.json", PaymentResponseData[].class)));
    }

    private void show(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = findViewById(id);
        // Without a layout manager a RecyclerView lays out no rows.
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    <T> List<T> read(String file, Class<T[]> type) {
        try (Reader reader = new InputStreamReader(getAssets().open(file))) {
            // Gson fills an array, which is then wrapped as a fixed-size list.
            return Arrays.asList(new Gson().fromJson(reader, type));
        } catch (IOException e) {
            // A missing or unreadable asset is rethrown unchecked, so onCreate fails.
            throw new RuntimeException(e);
        }
    }
}
