/*
 * Looks up the progress screen's views by ID and assigns them to the fields of
 * AddScheduleActivity: three result panels, three clickable texts, and the step icons with their
 * connecting lines. unbind sets all eleven fields back to null.
 */
package com.obveren.meida.ui.activity.me;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.meida.R;

public class AddScheduleActivity$$ViewBinder<T extends AddScheduleActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The three LinearLayouts are the in-progress, success and failure panels.
        // initStepViewPosition makes at most one of them visible.
        view = finder.findRequiredView(source, R.id.attestation_ing_lv, "field 'attestationIngLv'");
        target.attestationIngLv = finder.castView(view, R.id.attestation_ing_lv, "field 'attestationIngLv'");
        view = finder.findRequiredView(source, R.id.attestation_succeed_lv, "field 'attestationSucceedLv'");
        target.attestationSucceedLv = finder.castView(view, R.id.attestation_succeed_lv, "field 'attestationSucceedLv'");
        view = finder.findRequiredView(source, R.id.attestation_failure_lv, "field 'attestationFailureLv'");
        target.attestationFailureLv = finder.castView(view, R.id.attestation_failure_lv, "field 'attestationFailureLv'");
        // These texts are the click targets that AddScheduleActivity listens to: the two edit
        // actions and the square link.
        view = finder.findRequiredView(source, R.id.update_attestaion_ing, "field 'updateAttestaionIng'");
        target.updateAttestaionIng = finder.castView(view, R.id.update_attestaion_ing, "field 'updateAttestaionIng'");
        view = finder.findRequiredView(source, R.id.go_square, "field 'goSquare'");
        target.goSquare = finder.castView(view, R.id.go_square, "field 'goSquare'");
        view = finder.findRequiredView(source, R.id.update_attestaion_failure, "field 'updateAttestaionFailure'");
        target.updateAttestaionFailure = finder.castView(view, R.id.update_attestaion_failure, "field 'updateAttestaionFailure'");
        // The step icons and connectors are bound in display order: step one, line, step two,
        // line, step three. initStepViewPosition swaps their images.
        view = finder.findRequiredView(source, R.id.apply_one, "field 'applyOne'");
        target.applyOne = finder.castView(view, R.id.apply_one, "field 'applyOne'");
        view = finder.findRequiredView(source, R.id.apply_one_xian, "field 'applyOneXian'");
        target.applyOneXian = finder.castView(view, R.id.apply_one_xian, "field 'applyOneXian'");
        view = finder.findRequiredView(source, R.id.apply_two, "field 'applyTwo'");
        target.applyTwo = finder.castView(view, R.id.apply_two, "field 'applyTwo'");
        view = finder.findRequiredView(source, R.id.apply_two_xian, "field 'applyTwoXian'");
        target.applyTwoXian = finder.castView(view, R.id.apply_two_xian, "field 'applyTwoXian'");
        view = finder.findRequiredView(source, R.id.apply_three, "field 'applyThree'");
        target.applyThree = finder.castView(view, R.id.apply_three, "field 'applyThree'");
    }

    /**
     * Clears exactly the eleven fields that bind set, in the same order.
     */
    @Override
    public void unbind(T target) {
        target.attestationIngLv = null;
        target.attestationSucceedLv = null;
        target.attestationFailureLv = null;
        target.updateAttestaionIng = null;
        target.goSquare = null;
        target.updateAttestaionFailure = null;
        target.applyOne = null;
        target.applyOneXian = null;
        target.applyTwo = null;
        target.applyTwoXian = null;
        target.applyThree = null;
    }
}
