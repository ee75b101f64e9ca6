package com.melravan.buttonscrush;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralvator.util.MyGameActivity;

/**
 * Asks before leaving the game: Yes closes the Activity that owns the dialog, No only closes the
 * dialog, and More opens the More Game list.
 */
public class ExitDialog extends Dialog {
	private Context context;

	public ExitDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_dialog);
		findViewById(R.id.id_btn_yes).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				// The context is the Activity that showed the dialog, so finishing it closes the
				// app.
				((Activity) context).finish();
			}
		});
		findViewById(R.id.id_btn_no).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.id_btn_more).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				context.startActivity(new Intent(context, MyGameActivity.class));
			}
		});
	}
}
