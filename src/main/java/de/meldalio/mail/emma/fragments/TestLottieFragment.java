/*
 * Test screen for a Lottie switch animation and three RecipientEditTextView fields. onCreateView
 * inflates the layout, and onResume calls initAnimations to wire the listeners. Toggling the
 * switch loads and plays an on or off animation, and an end listener pins the progress to the end
 * that matches the switch. Three buttons each clear focus and view animation on one recipient
 * field, and a fourth plays the current animation backwards from its middle. Handlers look up
 * every view again through getView() instead of keeping view fields.
 */
package de.meldalio.mail.emma.fragments;

import android.animation.Animator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import com.airbnb.lottie.LottieAnimationView;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.view.RecipientEditTextView;

public final class TestLottieFragment extends Fragment {
    public static final String TAG = TestLottieFragment.class.getSimpleName();
    /**
     * Shared Companion instance, with no state, that exposes TAG and a factory.
     */
    public static final TestLottieFragment.Companion Companion = new TestLottieFragment.Companion();

    private final void initViews() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.test_fragment_lottie, container, false);
    }

    public void onResume() {
        super.onResume();
        // Runs on every resume: the click, focus and checked listeners are replaced each time, but
        // addAnimatorListener adds one more end listener on each resume.
        this.initViews();
        this.initAnimations();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initViews();
    }

    /**
     * When checked, this rewinds to 0 and plays forward at normal speed. When unchecked, it starts
     * at 0.5, limits the range to 0 to 0.5 and plays at speed -1, so it runs backwards from the
     * midpoint to the start.
     */
    private final void toggleSwitch() {
        SwitchCompat lottieSwitch = (SwitchCompat)this.getView().findViewById(R.id.test_lottie_switch);
        if(lottieSwitch.isChecked()) {
            LottieAnimationView animationView = (LottieAnimationView)this.getView().findViewById(R.id.test_view_lottie_animation);
            animationView.setProgress(0.0F);
            animationView = (LottieAnimationView)this.getView().findViewById(R.id.test_view_lottie_animation);
            animationView.setSpeed(1.0F);
            ((LottieAnimationView)this.getView().findViewById(R.id.test_view_lottie_animation)).playAnimation();
        } else {
            LottieAnimationView animationView = (LottieAnimationView)this.getView().findViewById(R.id.test_view_lottie_animation);
            animationView.setProgress(0.5F);
            ((LottieAnimationView)this.getView().findViewById(R.id.test_view_lottie_animation)).setMinAndMaxProgress(0.0F, 0.5F);
            animationView = (LottieAnimationView)this.getView().findViewById(R.id.test_view_lottie_animation);
            animationView.setSpeed(-1.0F);
            ((LottieAnimationView)this.getView().findViewById(R.id.test_view_lottie_animation)).playAnimation();
        }

    }

    /**
     * When checked, progress is reset to 0 and the switch_on_old raw animation is loaded and
     * played. When unchecked, progress is set to 1 and switch_off_old is loaded and played. In
     * both cases setProgress runs before setAnimation.
     */
    private final void animateLottieSwitch() {
        SwitchCompat lottieSwitch = (SwitchCompat)this.getView().findViewById(R.id.test_lottie_switch);
        LottieAnimationView animationView;
        if (lottieSwitch.isChecked()) {
            animationView = (LottieAnimationView) this.getView().findViewById(R.id.test_view_lottie_animation);
            animationView.setProgress(0.0F);
            ((LottieAnimationView) this.getView().findViewById(R.id.test_view_lottie_animation)).setAnimation(R.raw.switch_on_old);
            ((LottieAnimationView) this.getView().findViewById(R.id.test_view_lottie_animation)).playAnimation();
        } else {
            animationView = (LottieAnimationView) this.getView().findViewById(R.id.test_view_lottie_animation);
            animationView.setProgress(1.0F);
            ((LottieAnimationView) this.getView().findViewById(R.id.test_view_lottie_animation)).setAnimation(R.raw.switch_off_old);
            ((LottieAnimationView) this.getView().findViewById(R.id.test_view_lottie_animation)).playAnimation();

        }
    }

    public final void initAnimations() {
        ((LottieAnimationView)this.getView().findViewById(R.id.test_view_lottie_animation)).addAnimatorListener(new Animator.AnimatorListener() {
            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation) {
            }

            // Pins the final frame to match the switch state: full progress when checked, zero
            // when unchecked, whichever animation just ran.
            public void onAnimationEnd(Animator animation) {
                SwitchCompat lottieSwitch = (SwitchCompat)TestLottieFragment.this.getView().findViewById(R.id.test_lottie_switch);
                LottieAnimationView animationView;
                if (lottieSwitch.isChecked()) {
                    animationView = (LottieAnimationView) TestLottieFragment.this.getView().findViewById(R.id.test_view_lottie_animation);
                    animationView.setProgress(1.0F);
                } else {
                    animationView = (LottieAnimationView) TestLottieFragment.this.getView().findViewById(R.id.test_view_lottie_animation);
                    animationView.setProgress(0.0F);
                }
            }

            public void onAnimationCancel(Animator animation) {
            }
        });
        ((RecipientEditTextView)this.getView().findViewById(R.id.test_recipient_edittext)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // A recipient field that gains focus gives it up at once and stops any view animation
            // on itself.
            public final void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus) {
                    ((RecipientEditTextView)TestLottieFragment.this.getView().findViewById(R.id.test_recipient_edittext)).clearFocus();
                    ((RecipientEditTextView)TestLottieFragment.this.getView().findViewById(R.id.test_recipient_edittext)).clearAnimation();
                }

            }
        });
        ((RecipientEditTextView)this.getView().findViewById(R.id.test_recipient_edittext_1)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public final void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus) {
                    ((RecipientEditTextView)TestLottieFragment.this.getView().findViewById(R.id.test_recipient_edittext_1)).clearFocus();
                    ((RecipientEditTextView)TestLottieFragment.this.getView().findViewById(R.id.test_recipient_edittext_1)).clearAnimation();
                }

            }
        });
        ((RecipientEditTextView)this.getView().findViewById(R.id.test_recipient_edittext_2)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public final void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus) {
                    ((RecipientEditTextView)TestLottieFragment.this.getView().findViewById(R.id.test_recipient_edittext_2)).clearFocus();
                    ((RecipientEditTextView)TestLottieFragment.this.getView().findViewById(R.id.test_recipient_edittext_2)).clearAnimation();
                }

            }
        });
        Button lottie_Switch_ON = (Button) this.getView().findViewById(R.id.test_button_lottie_switch_on);
        // The labels set in code replace the layout text. Each of the three reset buttons targets
        // a different recipient field; this one targets the first field.
        lottie_Switch_ON.setText("Reset TEst 1");
        lottie_Switch_ON.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ((RecipientEditTextView) TestLottieFragment.this.getView().findViewById(R.id.test_recipient_edittext)).clearFocus();
                ((RecipientEditTextView) TestLottieFragment.this.getView().findViewById(R.id.test_recipient_edittext)).clearAnimation();

            }
        });
        SwitchCompat switchCompat = (SwitchCompat) this.getView().findViewById(R.id.test_lottie_switch);
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Fires on any check change, from the user or from code; animateLottieSwitch reads the
            // new state from the switch itself.
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                animateLottieSwitch();
            }
        });
        Button lottieButton_OFF = (Button) this.getView().findViewById(R.id.test_button_lottie_switch_off);
        lottieButton_OFF.setText("Reset TEst 2");
        lottieButton_OFF.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ((RecipientEditTextView) TestLottieFragment.this.getView().findViewById(R.id.test_recipient_edittext_1)).clearFocus();
                ((RecipientEditTextView) TestLottieFragment.this.getView().findViewById(R.id.test_recipient_edittext_1)).clearAnimation();
            }
        });
        Button lottieButton_Toggle = (Button) this.getView().findViewById(R.id.test_button_lottie_toggle);
        lottieButton_Toggle.setText("Reset TEst 3");
        lottieButton_Toggle.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ((RecipientEditTextView) TestLottieFragment.this.getView().findViewById(R.id.test_recipient_edittext_2)).clearFocus();
                ((RecipientEditTextView) TestLottieFragment.this.getView().findViewById(R.id.test_recipient_edittext_2)).clearAnimation();
            }
        });
        Button lottieReverseButton = (Button) this.getView().findViewById(R.id.test_button_lottie_reverse_animation);
        lottieReverseButton.setOnClickListener(new View.OnClickListener() {
            // clearAnimation cancels only view animations, not Lottie playback. Progress then
            // moves to 0.5 with speed -1, so resumeAnimation continues from the middle backwards
            // toward the start.
            public final void onClick(View view) {
                ((LottieAnimationView) TestLottieFragment.this.getView().findViewById(R.id.test_view_lottie_animation)).clearAnimation();
                LottieAnimationView test_view_lottie_animation = (LottieAnimationView) TestLottieFragment.this.getView().findViewById(R.id.test_view_lottie_animation);
                test_view_lottie_animation.setProgress(0.5F);
                LottieAnimationView test_view_lottie_animation1 = (LottieAnimationView) TestLottieFragment.this.getView().findViewById(R.id.test_view_lottie_animation);
                test_view_lottie_animation1.setSpeed(-1.0F);
                ((LottieAnimationView) TestLottieFragment.this.getView().findViewById(R.id.test_view_lottie_animation)).resumeAnimation();
            }
        });
    }

    /**
     * Static access point: getTAG returns TAG, and newInstance builds a fragment with no
     * arguments.
     */
    public static final class Companion {
        public final String getTAG() {
            return TestLottieFragment.TAG;
        }

        public final TestLottieFragment newInstance() {
            return new TestLottieFragment();
        }

        public Companion() {
        }
    }
}
