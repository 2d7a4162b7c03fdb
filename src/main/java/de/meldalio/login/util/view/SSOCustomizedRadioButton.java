/*
 * Radio button that always uses the bundled fonts/nor.ttf typeface and full-width layout params,
 * and can carry an Account whose name becomes its label.
 */
package de.meldalio.login.util.view;

import android.accounts.Account;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class SSOCustomizedRadioButton extends RadioButton {
	
	/**
	 * Public, so assigning it directly bypasses setAccount and leaves the label unchanged.
	 */
	public Account account;
	
	public SSOCustomizedRadioButton(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);	
		applyDefaults();
	}
	
	public SSOCustomizedRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyDefaults();
	}
	
	public final void applyDefaults()
	{
		//set Font to Nor
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/nor.ttf");
		this.setTypeface(tf);
		
		//set default layoutparams
		setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
	}

	public SSOCustomizedRadioButton(Context context) {
		super(context);
		applyDefaults();
	}
	
	
	public Account getAccount() {
		return account;
	}
	/**
	 * The label follows account.name; a null account throws NullPointerException after the field
	 * is already assigned.
	 */
	public void setAccount(Account account) {
		this.account = account;
		
		//set Name
		setText(account.name);
		
	}
	
}
