/*
 * Dialog that lists the user's entries from the server and hands the tapped entry to a listener.
 * Each time the dialog starts, onStart sends a signed list request for the given user on the io
 * scheduler. On code 200 the shared cps list is replaced, and one name-and-price row is built for
 * each entry in the same order. A tap looks up cps by the row position, passes that entry to the
 * listener, then dismisses the dialog.
 */
package com.zalnotec.android.tcsdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.zalnotec.android.tcsdk.net.KLWSDKApi;
import com.zalnotec.android.tcsdk.obj.CpListBody;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.tools.SignUtils;
import com.zalnotec.android.tcsdk.utils.CzUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的cp列表，选中一张交给支付界面
 */
public class MineCPListDialog extends Dialog {

    public interface OnCpSelectedListener {
        void onCpSelected(CpListBody.Cp cp);
    }

    private final KLWSDKApi klwsdkApi;
    private final String userId;
    private final ListView listView;
    /**
     * Holds the entries in adapter order, so a row position indexes straight into this list; it is
     * changed only on the main thread.
     */
    private final List<CpListBody.Cp> cps = new ArrayList<>();

    public MineCPListDialog(final Context context, KLWSDKApi klwsdkApi, String userId, final OnCpSelectedListener listener) {
        super(context);
        this.klwsdkApi = klwsdkApi;
        this.userId = userId;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(context.getResources().getIdentifier("ksdk_dialog_cp_list", "layout", CzUtils.getPackageName(context)));
        listView = (ListView) findViewById(context.getResources().getIdentifier("cp_list_listview", "id", CzUtils.getPackageName(context)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after an adapter is set, which happens after cps is filled, so
                // the position is always in range.
                listener.onCpSelected(cps.get(position));
                dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        // Sending the request in onStart rather than in the constructor refreshes the list each
        // time the dialog is shown.
        super.onStart();
        SortedMap<Object, Object> params = new TreeMap<>();
        params.put("deviceId", KSDKMsgUtil.getDeviceId(getContext()));
        params.put("gameId", KSDKMsgUtil.getGameId(getContext()));
        params.put("channelId", KSDKMsgUtil.getChlId(getContext()));
        params.put("platformCode", "klwbuy");
        params.put("nonceStr", SignUtils.getUUID());
        params.put("userId", userId);
        String data = SignUtils.moveBase64(params, SignUtils.signForInspiry(params, KSDKMsgUtil.getKey(getContext())));
        klwsdkApi.getCpList(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CpListBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getContext(), "请求失败，请检查当前网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(CpListBody cpListBody) {
                        // On a non-200 code, any list shown earlier stays on screen.
                        if (cpListBody.getCode() != 200) {
                            Toast.makeText(getContext(), cpListBody.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Clearing first stops cps from growing when the dialog is shown more than
                        // once.
                        cps.clear();
                        cps.addAll(cpListBody.getData());
                        List<String> names = new ArrayList<>();
                        for (CpListBody.Cp cp : cps) {
                            // For example, an entry named Gold with price 6.0 shows as "Gold
                            // -6.0元", because a double prints with its decimal part.
                            names.add(cp.getName() + "  -" + cp.getPrice() + "元");
                        }
                        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
                    }
                });
    }
}
