package main;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;

public class MotorAdjust {

	private UIMotorSetting_motor UI_motorSetting;

	/**
	 * Every channel has a position field and a PosTime field. ui_motorSettingInit pairs them by
	 * channel number into posFormatTextField and speedFormatTextField.
	 */
	private JFormattedTextField textFieldPosCh01;
	private JFormattedTextField textFieldPosTimeCh01;
	
	private JFormattedTextField textFieldPosCh02;
	private JFormattedTextField textFieldPosTimeCh02;
	private JFormattedTextField textFieldPosCh03;
	private JFormattedTextField textFieldPosTimeCh03;
	private JFormattedTextField textFieldPosCh04;
	private JFormattedTextField textFieldPosTimeCh04;
	private JFormattedTextField textFieldPosCh05;
	private JFormattedTextField textFieldPosTimeCh05;
	private JFormattedTextField textFieldPosCh06;
	private JFormattedTextField textFieldPosTimeCh06;
	private JFormattedTextField textFieldPosCh07;
	private JFormattedTextField textFieldPosTimeCh07;
	private JFormattedTextField textFieldPosCh08;
	private JFormattedTextField textFieldPosTimeCh08;
	private JFormattedTextField textFieldPosCh09;
	private JFormattedTextField textFieldPosTimeCh09;
	private JFormattedTextField textFieldPosCh10;
	private JFormattedTextField textFieldPosTimeCh10;
	private JFormattedTextField textFieldPosCh11;
	private JFormattedTextField textFieldPosTimeCh11;
	private JFormattedTextField textFieldPosCh12;
	private JFormattedTextField textFieldPosTimeCh12;
	private JFormattedTextField textFieldPosCh14;
	private JFormattedTextField textFieldPosTimeCh14;
	private JFormattedTextField textFieldPosCh15;
	private JFormattedTextField textFieldPosTimeCh15;
	private JFormattedTextField textFieldPosCh16;
	private JFormattedTextField textFieldPosTimeCh16;
	private JFormattedTextField textFieldPosCh17;
	private JFormattedTextField textFieldPosTimeCh17;
	private JFormattedTextField textFieldPosCh18;
	private JFormattedTextField textFieldPosTimeCh18;
	private JFormattedTextField textFieldPosCh19;
	private JFormattedTextField textFieldPosTimeCh19;
	private JFormattedTextField textFieldPosCh20;
	private JFormattedTextField textFieldPosTimeCh20;
	private JFormattedTextField textFieldPosCh21;
	private JFormattedTextField textFieldPosTimeCh21;
	private JFormattedTextField textFieldPosCh22;
	private JFormattedTextField textFieldPosTimeCh22;
	private JFormattedTextField textFieldPosCh23;
	private JFormattedTextField textFieldPosTimeCh23;
	private JFormattedTextField textFieldPosCh24;
	private JFormattedTextField textFieldPosTimeCh24;
	private JFormattedTextField textFieldPosCh25;
	private JFormattedTextField textFieldPosTimeCh25;
	private JFormattedTextField textFieldPosCh26;
	private JFormattedTextField textFieldPosTimeCh26;
	/**
	 * Declared out of order after Ch26. Only the explicit assignments in ui_motorSettingInit
	 * decide where each channel lands.
	 */
	private JFormattedTextField textFieldPosCh13;
	private JFormattedTextField textFieldPosTimeCh13;
	
	/**
	 * One position scroll bar per channel. These go into posScrollBar at index channel-1.
	 */
	private JScrollBar scrollBarPosCh01;
	private JScrollBar scrollBarPosCh02;
	private JScrollBar scrollBarPosCh03;
	private JScrollBar scrollBarPosCh04;
	private JScrollBar scrollBarPosCh05;
	private JScrollBar scrollBarPosCh06;
	private JScrollBar scrollBarPosCh07;
	private JScrollBar scrollBarPosCh08;
	private JScrollBar scrollBarPosCh09;
	private JScrollBar scrollBarPosCh10;
	private JScrollBar scrollBarPosCh11;
	private JScrollBar scrollBarPosCh12;
	private JScrollBar scrollBarPosCh13;
	private JScrollBar scrollBarPosCh14;
	private JScrollBar scrollBarPosCh15;
	private JScrollBar scrollBarPosCh16;
	private JScrollBar scrollBarPosCh17;
	private JScrollBar scrollBarPosCh18;
	private JScrollBar scrollBarPosCh19;
	private JScrollBar scrollBarPosCh20;
	private JScrollBar scrollBarPosCh21;
	private JScrollBar scrollBarPosCh22;
	private JScrollBar scrollBarPosCh23;
	private JScrollBar scrollBarPosCh24;
	private JScrollBar scrollBarPosCh25;
	private JScrollBar scrollBarPosCh26;
	/**
	 * Only some channels have a radio button declared here. ui_motorSettingInit still stores a
	 * radio button for every channel in dummyRadioButton.
	 */
	private JRadioButton radioButtonCh02;
	private JRadioButton radioButtonCh03;
	private JRadioButton radioButtonCh19;
	private JRadioButton radioButtonCh18;
	private JRadioButton radioButtonCh16;
	private JRadioButton radioButtonCh17;
	private JRadioButton radioButtonCh22;
	private JRadioButton radioButtonCh26;
	private JRadioButton radioButtonCh15;
	private JRadioButton radioButtonCh04;
	private JRadioButton radioButtonCh05;
	private JRadioButton radioButtonCh06;
	private JRadioButton radioButtonCh07;
	private JRadioButton radioButtonCh20;
	private JRadioButton radioButtonCh21;

	//放置每個CHBar的相關物件
	public void ui_motorSettingInit()
	{
		// Each call builds fresh arrays of 26 slots, one per channel from Ch01 to Ch26, and drops
		// whatever arrays were there before. The slots hold the references the component fields
		// have at the moment of the call. If a field is reassigned later, the array slot does not
		// follow it. A field that is still null when this runs leaves a null slot.
		UI_motorSetting.motorCheckBox = new JCheckBox[26];
		UI_motorSetting.dummyRadioButton = new JRadioButton[26];
		// posFormatTextField, speedFormatTextField and posScrollBar are filled at the same index
		// for each channel. Code that walks one array can use the same index in the others.
		UI_motorSetting.posFormatTextField = new JFormattedTextField[26];
		UI_motorSetting.speedFormatTextField = new JFormattedTextField[26];
		UI_motorSetting.posScrollBar = new JScrollBar[26];
			
		// Channel N always goes to index N-1, so Ch01 is slot 0 and Ch26 is slot 25. Code that
		// reads these arrays by index depends on this offset.
		UI_motorSetting.motorCheckBox[00] = checkBoxCh01;
        UI_motorSetting.dummyRadioButton[00] = radioButtonCh01;
        UI_motorSetting.posFormatTextField[00] = textFieldPosCh01;
        // The per-channel PosTime field is what fills speedFormatTextField. There is no separate
        // speed field per channel.
        UI_motorSetting.speedFormatTextField[00] = textFieldPosTimeCh01;
        UI_motorSetting.posScrollBar[00] = scrollBarPosCh01;

        UI_motorSetting.motorCheckBox[01] = checkBoxCh02;
        UI_motorSetting.dummyRadioButton[01] = radioButtonCh02;
        UI_motorSetting.posFormatTextField[01] = textFieldPosCh02;
        UI_motorSetting.speedFormatTextField[01] = textFieldPosTimeCh02;
        UI_motorSetting.posScrollBar[01] = scrollBarPosCh02;
        
        UI_motorSetting.motorCheckBox[02] = checkBoxCh03;
        UI_motorSetting.dummyRadioButton[02] = radioButtonCh03;
        UI_motorSetting.posFormatTextField[02] = textFieldPosCh03;
        UI_motorSetting.speedFormatTextField[02] = textFieldPosTimeCh03;
        UI_motorSetting.posScrollBar[02] = scrollBarPosCh03;
        
        UI_motorSetting.motorCheckBox[03] = checkBoxCh04;
        UI_motorSetting.dummyRadioButton[03] = radioButtonCh04;
        UI_motorSetting.posFormatTextField[03] = textFieldPosCh04;
        UI_motorSetting.speedFormatTextField[03] = textFieldPosTimeCh04;
        UI_motorSetting.posScrollBar[03] = scrollBarPosCh04;
        
        UI_motorSetting.motorCheckBox[04] = checkBoxCh05;
        UI_motorSetting.dummyRadioButton[04] = radioButtonCh05;
        UI_motorSetting.posFormatTextField[04] = textFieldPosCh05;
        UI_motorSetting.speedFormatTextField[04] = textFieldPosTimeCh05;
        UI_motorSetting.posScrollBar[04] = scrollBarPosCh05;
        
        UI_motorSetting.motorCheckBox[05] = checkBoxCh06;
        UI_motorSetting.dummyRadioButton[05] = radioButtonCh06;
        UI_motorSetting.posFormatTextField[05] = textFieldPosCh06;
        UI_motorSetting.speedFormatTextField[05] = textFieldPosTimeCh06;
        UI_motorSetting.posScrollBar[05] = scrollBarPosCh06;
        
        UI_motorSetting.motorCheckBox[06] = checkBoxCh07;
        UI_motorSetting.dummyRadioButton[06] = radioButtonCh07;
        UI_motorSetting.posFormatTextField[06] = textFieldPosCh07;
        UI_motorSetting.speedFormatTextField[06] = textFieldPosTimeCh07;
        UI_motorSetting.posScrollBar[06] = scrollBarPosCh07;
        
        UI_motorSetting.motorCheckBox[07] = checkBoxCh08;
        UI_motorSetting.dummyRadioButton[07] = radioButtonCh08;
        UI_motorSetting.posFormatTextField[07] = textFieldPosCh08;
        UI_motorSetting.speedFormatTextField[07] = textFieldPosTimeCh08;
        UI_motorSetting.posScrollBar[07] = scrollBarPosCh08;
        
        // From index 8 on the leading zero is dropped. In Java, 00 to 07 are octal literals equal
        // to 0 to 7, but 08 and 09 do not compile. Any new index with a leading zero must stay at
        // 07 or below.
        UI_motorSetting.motorCheckBox[8] = checkBoxCh09;
        UI_motorSetting.dummyRadioButton[8] = radioButtonCh09;
        UI_motorSetting.posFormatTextField[8] = textFieldPosCh09;
        UI_motorSetting.speedFormatTextField[8] = textFieldPosTimeCh09;
        UI_motorSetting.posScrollBar[8] = scrollBarPosCh09;
        
        UI_motorSetting.motorCheckBox[9] = checkBoxCh10;
        UI_motorSetting.dummyRadioButton[9] = radioButtonCh10;
        UI_motorSetting.posFormatTextField[9] = textFieldPosCh10;
        UI_motorSetting.speedFormatTextField[9] = textFieldPosTimeCh10;
        UI_motorSetting.posScrollBar[9] = scrollBarPosCh10;
        
        UI_motorSetting.motorCheckBox[10] = checkBoxCh11;
        UI_motorSetting.dummyRadioButton[10] = radioButtonCh11;
        UI_motorSetting.posFormatTextField[10] = textFieldPosCh11;
        UI_motorSetting.speedFormatTextField[10] = textFieldPosTimeCh11;
        UI_motorSetting.posScrollBar[10] = scrollBarPosCh11;
        
        UI_motorSetting.motorCheckBox[11] = checkBoxCh12;
        UI_motorSetting.dummyRadioButton[11] = radioButtonCh12;
        UI_motorSetting.posFormatTextField[11] = textFieldPosCh12;
        UI_motorSetting.speedFormatTextField[11] = textFieldPosTimeCh12;
        UI_motorSetting.posScrollBar[11] = scrollBarPosCh12;
        
        UI_motorSetting.motorCheckBox[12] = checkBoxCh13;
        UI_motorSetting.dummyRadioButton[12] = radioButtonCh13;
        // Ch13's fields are declared after Ch26's, but it is still placed at index 12, between
        // Ch12 and Ch14. Declaration order has no effect on array order.
        UI_motorSetting.posFormatTextField[12] = textFieldPosCh13;
        UI_motorSetting.speedFormatTextField[12] = textFieldPosTimeCh13;
        UI_motorSetting.posScrollBar[12] = scrollBarPosCh13;
        
        UI_motorSetting.motorCheckBox[13] = checkBoxCh14;
        UI_motorSetting.dummyRadioButton[13] = radioButtonCh14;
        UI_motorSetting.posFormatTextField[13] = textFieldPosCh14;
        UI_motorSetting.speedFormatTextField[13] = textFieldPosTimeCh14;
        UI_motorSetting.posScrollBar[13] = scrollBarPosCh14;
        
        UI_motorSetting.motorCheckBox[14] = checkBoxCh15;
        UI_motorSetting.dummyRadioButton[14] = radioButtonCh15;
        UI_motorSetting.posFormatTextField[14] = textFieldPosCh15;
        UI_motorSetting.speedFormatTextField[14] = textFieldPosTimeCh15;
        UI_motorSetting.posScrollBar[14] = scrollBarPosCh15;
        
        UI_motorSetting.motorCheckBox[15] = checkBoxCh16;
        UI_motorSetting.dummyRadioButton[15] = radioButtonCh16;
        UI_motorSetting.posFormatTextField[15] = textFieldPosCh16;
        UI_motorSetting.speedFormatTextField[15] = textFieldPosTimeCh16;
        UI_motorSetting.posScrollBar[15] = scrollBarPosCh16;
        
        UI_motorSetting.motorCheckBox[16] = checkBoxCh17;
        UI_motorSetting.dummyRadioButton[16] = radioButtonCh17;
        UI_motorSetting.posFormatTextField[16] = textFieldPosCh17;
        UI_motorSetting.speedFormatTextField[16] = textFieldPosTimeCh17;
        UI_motorSetting.posScrollBar[16] = scrollBarPosCh17;
        
        UI_motorSetting.motorCheckBox[17] = checkBoxCh18;
        UI_motorSetting.dummyRadioButton[17] = radioButtonCh18;
        UI_motorSetting.posFormatTextField[17] = textFieldPosCh18;
        UI_motorSetting.speedFormatTextField[17] = textFieldPosTimeCh18;
        UI_motorSetting.posScrollBar[17] = scrollBarPosCh18;
        
        UI_motorSetting.motorCheckBox[18] = checkBoxCh19;
        UI_motorSetting.dummyRadioButton[18] = radioButtonCh19;
        UI_motorSetting.posFormatTextField[18] = textFieldPosCh19;
        UI_motorSetting.speedFormatTextField[18] = textFieldPosTimeCh19;
        UI_motorSetting.posScrollBar[18] = scrollBarPosCh19;
        
        UI_motorSetting.motorCheckBox[19] = checkBoxCh20;
        UI_motorSetting.dummyRadioButton[19] = radioButtonCh20;
        UI_motorSetting.posFormatTextField[19] = textFieldPosCh20;
        UI_motorSetting.speedFormatTextField[19] = textFieldPosTimeCh20;
        UI_motorSetting.posScrollBar[19] = scrollBarPosCh20;
        
        UI_motorSetting.motorCheckBox[20] = checkBoxCh21;
        UI_motorSetting.dummyRadioButton[20] = radioButtonCh21;
        UI_motorSetting.posFormatTextField[20] = textFieldPosCh21;
        UI_motorSetting.speedFormatTextField[20] = textFieldPosTimeCh21;
        UI_motorSetting.posScrollBar[20] = scrollBarPosCh21;
        
        UI_motorSetting.motorCheckBox[21] = checkBoxCh22;
        UI_motorSetting.dummyRadioButton[21] = radioButtonCh22;
        UI_motorSetting.posFormatTextField[21] = textFieldPosCh22;
        UI_motorSetting.speedFormatTextField[21] = textFieldPosTimeCh22;
        UI_motorSetting.posScrollBar[21] = scrollBarPosCh22;
        
        UI_motorSetting.motorCheckBox[22] = checkBoxCh23;
        UI_motorSetting.dummyRadioButton[22] = radioButtonCh23;
        UI_motorSetting.posFormatTextField[22] = textFieldPosCh23;
        UI_motorSetting.speedFormatTextField[22] = textFieldPosTimeCh23;
        UI_motorSetting.posScrollBar[22] = scrollBarPosCh23;
        
        UI_motorSetting.motorCheckBox[23] = checkBoxCh24;
        UI_motorSetting.dummyRadioButton[23] = radioButtonCh24;
        UI_motorSetting.posFormatTextField[23] = textFieldPosCh24;
        UI_motorSetting.speedFormatTextField[23] = textFieldPosTimeCh24;
        UI_motorSetting.posScrollBar[23] = scrollBarPosCh24;
        
        UI_motorSetting.motorCheckBox[24] = checkBoxCh25;
        UI_motorSetting.dummyRadioButton[24] = radioButtonCh25;
        UI_motorSetting.posFormatTextField[24] = textFieldPosCh25;
        UI_motorSetting.speedFormatTextField[24] = textFieldPosTimeCh25;
        UI_motorSetting.posScrollBar[24] = scrollBarPosCh25;
        
        UI_motorSetting.motorCheckBox[25] = checkBoxCh26;
        UI_motorSetting.dummyRadioButton[25] = radioButtonCh26;
        UI_motorSetting.posFormatTextField[25] = textFieldPosCh26;
        UI_motorSetting.speedFormatTextField[25] = textFieldPosTimeCh26;
        UI_motorSetting.posScrollBar[25] = scrollBarPosCh26;
	}
	
	//將Setting跳出來時要呈現出來的資料填進去
	public void setting_upgradeFrame( ){ 
		// This loads the stored MotorSet values into the setting controls. MotorSet.UartPort and
		// MotorSet.BoardType are used directly as combo box positions. JComboBox.setSelectedIndex
		// accepts -1, which clears the selection, or 0 to item count minus 1. Any other value
		// throws IllegalArgumentException, so the combo boxes must already hold enough items.
		comboBoxUartPort.setSelectedIndex(MotorSet.UartPort);
		comboBoxBoardType.setSelectedIndex(MotorSet.BoardType);		
		// The limits are shown as offsets from MotorPosDef, not as absolute positions. For
		// example, with MotorPosMax 2500, MotorPosMin 500 and MotorPosDef 1500, the max field
		// shows "1000" and the min field shows "-1000". Code that reads these fields back must add
		// MotorPosDef again to get absolute limits.
		textFieldSettingPosMax.setText(Integer.toString(MotorSet.MotorPosMax- MotorSet.MotorPosDef));
		// A minimum below MotorPosDef shows as a negative number. If MotorPosMin equals
		// MotorPosDef, the field shows "0".
		textFieldSettingPosMin.setText(Integer.toString(MotorSet.MotorPosMin- MotorSet.MotorPosDef));
	}
             	
}
