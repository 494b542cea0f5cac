/*
 * Shows certification progress as three step icons joined by two lines, plus one result panel, all
 * chosen from the "Certificate_status" extra. Leaving by the toolbar or the back key also closes
 * AddCertificateActivity and AddMeidaActivity through ActivityTask. Both edit texts reopen
 * AddMeidaActivity with "addmeida_status" set to 1, so that screen fills its form instead of
 * forwarding back here. The square link opens HomeActivity with "search" set to 1.
 */
package com.obveren.meida.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obveren.meida.R;
import com.obveren.meida.app.ActivityTask;
import com.obveren.meida.ui.activity.HomeActivity;
import com.obveren.meida.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AddScheduleActivity extends BaseActivity {
    private List<String> steps = new ArrayList<>();
    @Bind(R.id.attestation_ing_lv)
    LinearLayout attestationIngLv;
    @Bind(R.id.attestation_succeed_lv)
    LinearLayout attestationSucceedLv;
    @Bind(R.id.attestation_failure_lv)
    LinearLayout attestationFailureLv;
    @Bind(R.id.update_attestaion_ing)
    TextView updateAttestaionIng;
    @Bind(R.id.go_square)
    TextView goSquare;
    @Bind(R.id.update_attestaion_failure)
    TextView updateAttestaionFailure;
    @Bind(R.id.apply_one)
    ImageView applyOne;
    @Bind(R.id.apply_one_xian)
    ImageView applyOneXian;
    @Bind(R.id.apply_two)
    ImageView applyTwo;
    @Bind(R.id.apply_two_xian)
    ImageView applyTwoXian;
    @Bind(R.id.apply_three)
    ImageView applyThree;

    /**
     * Set from the intent in initVariable, and null when the extra is absent.
     */
    private String CertificateStatus;
    private Intent mIntent;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_add_schedule;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToolbarTitle("认证进度");
        getToolbar().setNavigationIcon(R.mipmap.icon_back);
        // Closes the two earlier certification screens before this one, so going back does not
        // land on them.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityTask.finishActivity(AddCertificateActivity.class);
                ActivityTask.finishActivity(AddMeidaActivity.class);
                finishCurrentActivity();
            }
        });
        // Must come before initStepViewPosition, which reads CertificateStatus.
        initVariable();
        initEvent();
        initStepViewPosition();
    }

    private void initEvent() {
        updateAttestaionFailure.setOnClickListener(this);
        updateAttestaionIng.setOnClickListener(this);
        goSquare.setOnClickListener(this);
    }

    /**
     * No status means step one is done and the other steps are pending, with the in-progress panel
     * shown. "1" marks steps one and two done. "2" marks step two with the apply_no icon and shows
     * the failure panel. "3" marks every step done and shows the success panel. Any other value
     * sets no icons and shows no panel.
     */
    private void initStepViewPosition() {
        if (CertificateStatus == null) {
            applyOne.setImageResource(R.mipmap.apply_yes);
            applyOneXian.setImageResource(R.mipmap.apply_no_xian);
            applyTwo.setImageResource(R.mipmap.apply_ing);
            applyTwoXian.setImageResource(R.mipmap.apply_no_xian);
            applyThree.setImageResource(R.mipmap.apply_ing);
            attestationIngLv.setVisibility(View.VISIBLE);
        } else if (CertificateStatus.equals("1")) {
            applyOne.setImageResource(R.mipmap.apply_yes);
            applyOneXian.setImageResource(R.mipmap.apply_yes_xian);
            applyTwo.setImageResource(R.mipmap.apply_yes);
            applyTwoXian.setImageResource(R.mipmap.apply_no_xian);
            applyThree.setImageResource(R.mipmap.apply_ing);
            attestationIngLv.setVisibility(View.VISIBLE);
        } else if (CertificateStatus.equals("2")) {
            applyOne.setImageResource(R.mipmap.apply_yes);
            applyOneXian.setImageResource(R.mipmap.apply_yes_xian);
            applyTwo.setImageResource(R.mipmap.apply_no);
            applyTwoXian.setImageResource(R.mipmap.apply_no_xian);
            applyThree.setImageResource(R.mipmap.apply_ing);
            attestationFailureLv.setVisibility(View.VISIBLE);
        } else if (CertificateStatus.equals("3")) {
            applyOne.setImageResource(R.mipmap.apply_yes);
            applyOneXian.setImageResource(R.mipmap.apply_yes_xian);
            applyTwo.setImageResource(R.mipmap.apply_yes);
            applyTwoXian.setImageResource(R.mipmap.apply_yes_xian);
            applyThree.setImageResource(R.mipmap.apply_yes);
            attestationSucceedLv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both edit actions do the same thing. They start a new AddMeidaActivity with status
            // 1, then close the older certification screens and this one.
            case R.id.update_attestaion_failure:
                Intent intent = new Intent(AddScheduleActivity.this, AddMeidaActivity.class);
                intent.putExtra("addmeida_status", 1);
                startActivity(intent);
                ActivityTask.finishActivity(AddCertificateActivity.class);
                ActivityTask.finishActivity(AddMeidaActivity.class);
                finishCurrentActivity();
                break;
            case R.id.update_attestaion_ing:
                Intent intent1 = new Intent(AddScheduleActivity.this, AddMeidaActivity.class);
                intent1.putExtra("addmeida_status", 1);
                startActivity(intent1);
                ActivityTask.finishActivity(AddCertificateActivity.class);
                ActivityTask.finishActivity(AddMeidaActivity.class);
                finishCurrentActivity();
                break;
            case R.id.go_square:   //去医生广场
                Intent intent2 = new Intent(this, HomeActivity.class);
                // HomeActivity receives the "search" extra set to 1.
                intent2.putExtra("search", 1);
                startActivity(intent2);
                finishCurrentActivity();
                break;
            default:
                break;
        }
    }

    private void initVariable() {
        mIntent = getIntent();
        if (mIntent != null) {
            CertificateStatus = mIntent.getStringExtra("Certificate_status");
        }
    }

    /**
     * Does the same cleanup as the toolbar navigation before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        ActivityTask.finishActivity(AddCertificateActivity.class);
        ActivityTask.finishActivity(AddMeidaActivity.class);
        super.onBackPressed();
    }

}
