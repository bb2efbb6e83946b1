/*
 * Builds a test screen that turns spinner choices into bit strings and hands them to a
 * ManagerCenter, which builds and sends the audio commands. Each spinner listener stores a
 * fixed-width binary field taken from the chosen position and refreshes a preview TextView. The
 * send buttons join the stored fields into a command string and pass it to
 * getAudioDataByMode0Command or getAudioDataByMode1Command, then to sendCommand. The last two
 * buttons only switch a channel setting on the ManagerCenter.
 */
package com.velrotro.sample;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.minovia.R;
import com.velrotro.manager.ManagerCenter;
import com.zenvoria.soundtouch.jni.MusicManagerCenter;

public class SampleActivity extends Activity {
	
	private ManagerCenter managerCenter;
	private MusicManagerCenter musicManagerCenter;
	
	private EditText num;
	private TextView tv_0;
	private TextView tv_1;
	private Button btn_send0;
	private Button btn_send1;
	private Button btn_send;
	private Button btn_leftright;
	private Button btn_opposite;
	
	//DR行为
	private String result_0_1 = "00000";
	/**
	 * Together with result_0_1, these fields hold 5, 2, 2 and 4 bits, matching the substring
	 * ranges in the listeners below. They start as zero strings so the preview and btn_send0 give
	 * a full-width command before any spinner reports a selection.
	 */
	private String result_0_2 = "00";
	private String result_0_3 = "00";
	private String result_0_4 = "0000";
	
	//命令
	private String result_1 = "00000";
	
	//D R行为
	private Spinner spinner_0_1;
	/**
	 * The position in this array, not the text, is what gets encoded, so reordering entries
	 * changes the command sent; the 21 entries fit the 5-bit field, which allows up to 32.
	 */
	private String[] items_0_1 = new String[]{
			"Facial 0",
			"Facial 1",
			"Facial 2",
			"Facial 3",
			"Facial 4",
			"Facial 5",
			"Facial 6",
			"Facial 7",
			"Facial 8",
			"Facial 9",
			"Facial 10",
			"Facial 11",
			"Facial 12",
			"Facial 13",
			"Facial 14",
			"Facial 15",
			"Facial 16",
			"Facial 17",
			"Facial 18",
			"Facial 19",
			"No action"
			};
	
	private Spinner spinner_0_2;
	/**
	 * Four entries exactly fill the 2-bit field; with eight-digit padding a fifth entry would give
	 * 00000100, and substring(6,8) would keep 00, the same code as the first entry.
	 */
	private String[] items_0_2 = new String[]{
			"Turn Left",
			"Turn Right",
			"noddiong",
			"No action"
			};
	
	private Spinner spinner_0_3;
	/**
	 * Also limited to four entries by its 2-bit field.
	 */
	private String[] items_0_3 = new String[]{
			"1 sec.",
			"1.5 sec.",
			"2 sec.",
			"Until action completed"
			};
	
	private Spinner spinner_0_4;
	/**
	 * Six entries in a 4-bit field, which allows up to 16.
	 */
	private String[] items_0_4 = new String[]{
			"Forward",
			"Backward",
			"Turn Left",
			"Turn Right",
			"pause 1sed.",
			"No action"
			};
	
	//命令
	private Spinner spinner_1;
	/**
	 * 17 entries in the 5-bit result_1 field, which allows up to 32.
	 */
	private String[] items_1 = new String[]{
			"Exit", 
			"Listen",
			"Repeat",
			"Go",
			"Stop",
			
			"Forward 2sec.",
			"Fast Forward 2sec.",
			"Turn Right 2sec.",
			"Turn Left 2sec.",
			"Backward 2sec.",
			
			"Head turn right 1sec.",
			"Head turn left 1sec.",
			"Head Nodding 1sec.",
			"Head turn right + Nodding 1sec.",
			"Head turn Left + Nodding 1sec.",
			"Head turn Right + Turn Left 2sec.",
			"Head turn Left + Turn Right 2sec."
			};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init(), because init() looks up views in it.
		setContentView(R.layout.main);
		// init() runs before the listeners are attached, so managerCenter and tv_0 are set when
		// the first selection callback arrives.
		init();

		spinner_0_1 = (Spinner)findViewById(R.id.spinner_0_1);
	    //将可选内容与ArrayAdapter连接起来
		ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items_0_1);
	    //设置下拉列表的风格
	    aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	       //将adapter 添加到spinner中
	    spinner_0_1.setAdapter(aa);
	       //添加Spinner事件监听
	    spinner_0_1.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Keeps characters 3 to 7 of the padded binary string; with eight-digit padding,
				// position 5 gives 00000101 and this keeps 00101. A string shorter than eight
				// characters would throw here.
				result_0_1 = managerCenter.int2ByteStr(position).substring(3,8);
				tv_0.setText("0"+" 000001 "+result_0_1+" "+result_0_2+" "+result_0_3+" "+result_0_4);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}});
	       
	    spinner_0_2 = (Spinner)findViewById(R.id.spinner_0_2);
	    //将可选内容与ArrayAdapter连接起来
		ArrayAdapter<String> aa_0_2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items_0_2);
	    //设置下拉列表的风格
	    aa_0_2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	       //将adapter 添加到spinner中
	    spinner_0_2.setAdapter(aa_0_2);
	       //添加Spinner事件监听
	    spinner_0_2.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Keeps the last two characters; position 3 gives 00000011 and this keeps 11.
				result_0_2 = managerCenter.int2ByteStr(position).substring(6,8);
				tv_0.setText("0"+" 000001 "+result_0_1+" "+result_0_2+" "+result_0_3+" "+result_0_4);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}});
	       
	    spinner_0_3 = (Spinner)findViewById(R.id.spinner_0_3);
	    //将可选内容与ArrayAdapter连接起来
		ArrayAdapter<String> aa_0_3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items_0_3);
	    //设置下拉列表的风格
	    aa_0_3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	       //将adapter 添加到spinner中
	    spinner_0_3.setAdapter(aa_0_3);
	       //添加Spinner事件监听
	    spinner_0_3.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				result_0_3 = managerCenter.int2ByteStr(position).substring(6,8);
				tv_0.setText("0"+" 000001 "+result_0_1+" "+result_0_2+" "+result_0_3+" "+result_0_4);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}});
	       
	    spinner_0_4 = (Spinner)findViewById(R.id.spinner_0_4);
	    //将可选内容与ArrayAdapter连接起来
		ArrayAdapter<String> aa_0_4 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items_0_4);
	    //设置下拉列表的风格
	    aa_0_4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	       //将adapter 添加到spinner中
	    spinner_0_4.setAdapter(aa_0_4);
	       //添加Spinner事件监听
	    spinner_0_4.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Keeps the last four characters; position 5 gives 0101.
				result_0_4 = managerCenter.int2ByteStr(position).substring(4,8);
				tv_0.setText("0"+" 000001 "+result_0_1+" "+result_0_2+" "+result_0_3+" "+result_0_4);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}});
	       
	    spinner_1 = (Spinner)findViewById(R.id.spinner_1);
	    //将可选内容与ArrayAdapter连接起来
		ArrayAdapter<String> aa0 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items_1);
	    //设置下拉列表的风格
	    aa0.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	       //将adapter 添加到spinner中
	    spinner_1.setAdapter(aa0);
	       //添加Spinner事件监听
	    spinner_1.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				result_1 = managerCenter.int2ByteStr(position).substring(3,8);
				// Shows the mode flag 1, the 5-bit command and 13 zero bits, which is the same
				// 19-character string btn_send1 sends.
				tv_1.setText("1"+" "+result_1+" "+"0000000000000");
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}});
	}
	
	private void init() {
		managerCenter = ManagerCenter.getInstance(this);
		musicManagerCenter = MusicManagerCenter.getInstance(getApplicationContext());
		
		num = (EditText)findViewById(R.id.num);
		tv_0 = (TextView)findViewById(R.id.tv_0);
		tv_1 = (TextView)findViewById(R.id.tv_1);
		btn_send0 = (Button)findViewById(R.id.btn_send_0);
		btn_send0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				managerCenter.int2ByteStr(1);
				// A 33-character string: leading 0, a fixed 6-character group, the four spinner
				// fields (13 bits), then fixed groups of 6 and 7 characters.
				String charNum = "0"+"000010"+result_0_1+result_0_2+result_0_3+result_0_4+"000001"+"0000101";
				short[] data = managerCenter.getAudioDataByMode0Command(charNum);
				managerCenter.sendCommand(data);
			}
		});
		
		btn_send1 = (Button)findViewById(R.id.btn_send_1);
		btn_send1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				managerCenter.int2ByteStr(1);
				// The mode flag, the 5-bit command from spinner_1 and 13 zero bits, 19 characters
				// in all.
				String charNum = "1"+result_1+"0000000000000";
				short[] data = managerCenter.getAudioDataByMode1Command(charNum);
				managerCenter.sendCommand(data);
			}
		});
		
		btn_send = (Button)findViewById(R.id.btn_send);
		btn_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				managerCenter.int2ByteStr(1);
				// The typed text goes through unchanged, with no prefix, length check or character
				// check, so its exact content decides the command.
				String charNum = num.getText().toString();

				short[] data = managerCenter.getAudioDataByMode1Command(charNum);
				managerCenter.sendCommand(data);
			}
		});
		btn_leftright = (Button) findViewById(R.id.btn_leftright);
		btn_leftright.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		        // Only stores the channel choice on the ManagerCenter; nothing is sent by this
		        // click.
		        managerCenter.setLeftRight(true);
			}
		});
		btn_opposite = (Button) findViewById(R.id.btn_opposite);
		btn_opposite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		        managerCenter.setLeftRight(false);
			}
		});
	}
	
}
