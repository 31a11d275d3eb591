/*
 * Collects a cardholder's name, ID number, bank, card number and phone, optionally prefilled from
 * the launching intent, and sends them to the server to bind a bank card. On creation the views
 * are wired up and the bank list is fetched in the background into arrayList, which the bank
 * field's bottom-sheet picker shows. Pressing submit runs the field checks in a fixed order and
 * calls bindBank only when all pass. Each request builds its own OkHttp client that adds the
 * ABTOKEN header, and a reply with code 10000 closes the screen.
 */
package com.branevel.liwushuo.commission;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import base.BaseLwsActivity;

import com.branevel.R;
import com.branevel.liwushuo.http.ApiService;
import com.branevel.liwushuo.model.BankModel;
import com.branevel.liwushuo.model.CreateOrderModel;
import com.branevel.liwushuo.utils.AppUtils;
import com.google.gson.Gson;
import com.library.util.ToastTools;
import com.zqz.bottomdialog.BottomListDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BindBankCardActivity extends BaseLwsActivity {

    EditText edName;
    EditText ed_phone;
    TextView edBankDeposit;
    EditText edBankCard;
    EditText ed_idNumber;

    /**
     * Banks from the server, filled by getBank's callback. The list stays empty until that reply
     * arrives, so the picker shows no rows if it is opened earlier.
     */
    List<BankModel.Data> arrayList = new ArrayList<>();
    private String bankName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank_card);
        setTitle("绑定银行卡");
        initView();
        // The bank request starts after the views are set up, but its callback only fills
        // arrayList and touches no view.
        getBank();
    }

    /**
     * Loads the bank list once per screen. A reply with a body appends its data to arrayList. A
     * null body or a network failure leaves the list unchanged, and a failure only prints a stack
     * trace.
     */
    private void getBank() {
        // 定制OkHttpClient
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        // The token is read from AppUtils each time a request passes through, so
                        // the header carries the token stored when the call is sent, not when the
                        // client was built.
                        Request request = chain.request().newBuilder()
                                .addHeader("ABTOKEN", AppUtils.getToken(BindBankCardActivity.this))
                                .build();
                        Log.e(">>>>", request.toString());
                        return chain.proceed(request);
                    }
                }).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app.shop.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        // Retrofit generates the call from the ApiService.bankList interface. enqueue runs it off
        // the main thread and delivers the callback on Android's main thread.
        ApiService.bankList callFunc = retrofit.create(ApiService.bankList.class);
        retrofit2.Call<BankModel> call = callFunc.get();
        call.enqueue(new retrofit2.Callback<BankModel>() {
            @Override
            public void onResponse(retrofit2.Call<BankModel> call, retrofit2.Response<BankModel> bankModelResponse) {
                if (bankModelResponse.body() != null) {
                    arrayList.addAll(bankModelResponse.body().getData());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<BankModel> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void initView() {
        edName = findViewById(R.id.ed_name);
        ed_phone = findViewById(R.id.ed_phone);
        edBankDeposit = findViewById(R.id.ed_bankDeposit);
        edBankCard = findViewById(R.id.ed_bankCard);
        ed_idNumber = findViewById(R.id.ed_idNumber);
        // Prefill happens only when the intent carries extras. Keys p1 to p5 fill name, bank, card
        // number, ID number and phone in that order, and an absent key leaves its field empty.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                edName.setText(getIntent().getStringExtra("p1"));
                // Moves the cursor to the end of the prefilled name. The null check keeps length
                // from being called on an absent extra.
                if (getIntent().getStringExtra("p1") != null) {
                    edName.setSelection(getIntent().getStringExtra("p1").length());
                }
                edBankDeposit.setText(getIntent().getStringExtra("p2"));
                edBankCard.setText(getIntent().getStringExtra("p3"));
                ed_idNumber.setText(getIntent().getStringExtra("p4"));
                ed_phone.setText(getIntent().getStringExtra("p5"));
            }
        }


        edBankDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is rebuilt from the current arrayList on every tap, so banks that
                // arrived after an earlier tap appear on the next one.
                BottomListDialog.Builder<BankModel.Data> builder = new BottomListDialog.Builder<BankModel.Data>(BindBankCardActivity.this, true);
                builder.addList(arrayList)
                        .setOnItemClickListener(new BottomListDialog.Builder.OnItemClickListener() {
                            @Override
                            public void onClick(BottomListDialog dialog, View itemView, int position) {
                                // The picked bank's name is shown in the bank field and later
                                // submitted from that field.
                                bankName = arrayList.get(position).getBankName();
                                edBankDeposit.setText(bankName);
                                dialog.dismiss();
                            }
                        });
                BottomListDialog bottomListDialog = builder.build();
                bottomListDialog.show();
            }
        });

        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failure and show one toast, in this order: name, ID
                // number present, ID number of at least 18 characters, bank chosen, card number,
                // phone of at least 11 characters. The length checks set only a minimum, so a
                // 19-character ID passes. An empty phone already fails the length check and gets
                // the 11-digit message.
                if (TextUtils.isEmpty(edName.getText().toString())) {
                    ToastTools.showLong(BindBankCardActivity.this, "请输入持卡人姓名");
                } else if (TextUtils.isEmpty(ed_idNumber.getText().toString())) {
                    ToastTools.showLong(BindBankCardActivity.this, "请输入身份证号");
                } else if (ed_idNumber.getText().toString().length() < 18) {
                    ToastTools.showLong(BindBankCardActivity.this, "请输入18位身份证号");
                } else if (TextUtils.isEmpty(edBankDeposit.getText().toString())) {
                    ToastTools.showLong(BindBankCardActivity.this, "请选择银行");
                } else if (TextUtils.isEmpty(edBankCard.getText().toString())) {
                    ToastTools.showLong(BindBankCardActivity.this, "请输入银行卡号");
                } else if (ed_phone.getText().toString().length() < 11) {
                    ToastTools.showLong(BindBankCardActivity.this, "请输入11位手机号");
                } else if (TextUtils.isEmpty(ed_phone.getText().toString())) {
                    ToastTools.showLong(BindBankCardActivity.this, "请输入银行预留手机号");
                } else {
                    bindBank();
                }
            }
        });
    }

    /**
     * Shows the progress indicator, then sends the user id and the five field texts. Both
     * callbacks hide the indicator again.
     */
    private void bindBank() {
        showProgressMum();
        // 定制OkHttpClient
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request().newBuilder()
                                .addHeader("ABTOKEN", AppUtils.getToken(BindBankCardActivity.this))
                                .build();
                        Log.e(">>>>", request.toString());
                        return chain.proceed(request);
                    }
                }).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app.shop.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        ApiService.bindBank callFunc = retrofit.create(ApiService.bindBank.class);
        // Arguments are positional, so their order must match ApiService.bindBank.get: user id,
        // name, bank, card number, ID number, phone.
        retrofit2.Call<CreateOrderModel> call = callFunc.get(AppUtils.getuUserId(this),
                edName.getText().toString(),
                edBankDeposit.getText().toString(),
                edBankCard.getText().toString(),
                ed_idNumber.getText().toString(),
                ed_phone.getText().toString());

        call.enqueue(new retrofit2.Callback<CreateOrderModel>() {
            @Override
            public void onResponse(retrofit2.Call<CreateOrderModel> call, retrofit2.Response<CreateOrderModel> response) {
                hideProgressMum();
                // A null body, as Retrofit gives for a non-2xx status, only hides the progress and
                // shows no toast.
                if (response.body() != null) {
                    Log.e(">>>>bindBank", new Gson().toJson(response.body()));
                    // Only code 10000 sets result 0 and finishes. For any code the server's
                    // message is toasted, so on success it appears as the screen closes.
                    if (response.body().getCode() == 10000) {
                        setResult(0);
                        finish();
                    }

                    ToastTools.showLong(BindBankCardActivity.this, response.body().getMessage());

                }

            }

            @Override
            public void onFailure(retrofit2.Call<CreateOrderModel> call, Throwable t) {
                t.printStackTrace();
                hideProgressMum();
                ToastTools.showShort(BindBankCardActivity.this, "请求失败，稍后重试");
            }
        });
    }
}
