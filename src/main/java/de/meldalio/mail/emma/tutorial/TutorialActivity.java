/*
 * Shows the onboarding tutorial as a swipeable pager of fragments, one per screen from the shared
 * TutorialDataManager, with a TabLayout of dots following the pager. Phones are locked to portrait
 * while tablets keep free rotation. Scrolling onto the last page fades out the skip button and
 * fades in the go button. The click handlers either advance one page or store the tutorial-seen
 * flag and close the activity, and a welcome sound plays when the views are set up.
 */
package de.meldalio.mail.emma.tutorial;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.widget.Button;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.activities.BaseActivity;
import de.meldalio.mail.emma.sounds.SoundEffectManager;

public final class TutorialActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
    
        // The is_tablet resource boolean decides whether the orientation lock applies.
        if (!this.getResources().getBoolean(R.bool.is_tablet)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    
        initViews();
    }
    
    private final void initViews() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The first getInstance call reads and parses the JSON asset; later calls reuse that
        // manager and its list.
        TutorialFragmentAdapter fragmentAdapter = new TutorialFragmentAdapter(this.getSupportFragmentManager(), ((TutorialDataManager) TutorialDataManager.Companion.getInstance(this)).getTutorialDataList());
        viewPager.setAdapter(fragmentAdapter);
        TabLayout dots = (TabLayout) this.findViewById(R.id.tabDots);
        // With autoRefresh true the dots are rebuilt whenever the adapter's data set changes.
        dots.setupWithViewPager((ViewPager) this.findViewById(R.id.viewPager), true);
        
        ViewPager viewPager1 = (ViewPager) findViewById(R.id.viewPager);
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll frame while the last index is involved, for example
                // position 3 with four screens; the visibility check stops the swap from replaying
                // once the go button has become visible.
                if (position == ((TutorialDataManager) TutorialDataManager.Companion.getInstance(TutorialActivity.this)).getTutorialDataList().size() - 1) {
                    Button goButton = (Button) TutorialActivity.this.findViewById(R.id.tutorial_bt_go);
                    if (goButton.getVisibility() != View.VISIBLE) {
                        TutorialActivity activity = TutorialActivity.this;
                        Button button = (Button) TutorialActivity.this.findViewById(R.id.tutorial_bt_skip);
                        activity.toggleView(button, false);
                        activity = TutorialActivity.this;
                        button = (Button) TutorialActivity.this.findViewById(R.id.tutorial_bt_go);
                        activity.toggleView(button, true);
                    }
                }
            }
            
            @Override
            public void onPageSelected(int position) {
            
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager1.addOnPageChangeListener(pageChangeListener);
        
        // Runs on each onCreate, so a recreated activity, such as a rotated tablet, plays the
        // sound again.
        SoundEffectManager.INSTANCE.playAssetSound(this, SoundEffectManager.SOUNDFILES.WELCOME_SOUND.getSoundFileName());
        
    }
    
    
    public final void onNextPageClicked(View view) {
        ViewPager viewPager = (ViewPager) this.findViewById(R.id.viewPager);
        viewPager = (ViewPager) this.findViewById(R.id.viewPager);
        // ViewPager clamps the index to count - 1, so on the last page this leaves the page
        // unchanged.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }
    
    public final void onSkipClicked(View view) {
        // Stored before finishing so that later isTutorialSeen calls return true.
        TutorialDataManager.Companion.setTutorialSeen(this);
        this.finish();
    }
    
  private final void toggleView(final View view, boolean show) {
    // show true fades from 0 to 1, show false from 1 to 0.
    float fromAlpha = (float) (show ? 0 : 1);
    float toAlpha = (float) (show ? 1 : 0);
    final AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
    animation.setDuration(300);
    animation.setStartOffset(0);
    // fillAfter keeps the end alpha after the 300 ms run; visibility changes only in
    // onAnimationEnd, and INVISIBLE keeps the view's space in the layout.
    animation.setFillAfter(true);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }
      
      @Override
      public void onAnimationRepeat(Animation animation) {
      }
      
      @Override
      public void onAnimationEnd(Animation animation) {
        view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
      }
    });
    view.startAnimation(animation);
    
    }
}
