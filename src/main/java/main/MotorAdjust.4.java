package main;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.OutputStream;
import javax.swing.JFormattedTextField;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;

public class MotorAdjust {

	private UIMotorSetting_motor UI_motorSetting;
	private MotorSetting MotorSet;
	
	/**
	 * MotorPosDataTmp[idx] holds the enable flag in [0], the absolute position in [1] and the
	 * speed in [2].
	 */
	public String uart_genCmdByMotor(int MotorFrame, int MotorIdx)
	{
		String cmd = new String();
		String motorHead = new String("MS");
		
		// The counter is shared by every command type and wraps from 9 back to 0, so it always
		// fits the single-digit field.
		MotorSet.UartCmdCnt ++;
		if(MotorSet.UartCmdCnt >= 10)
			MotorSet.UartCmdCnt = 0;
		
		// Frame layout is "MS", counter (1 digit), motor index (2), enable flag (1), position plus
		// offset (4), speed (5), then "E". For example, counter 3, index 5, enable 1, position
		// 1500, offset 20 and speed 300 give "MS3051152000300E". Widths are minimums, so a value
		// that is too wide or negative makes the frame longer.
		cmd = cmd + motorHead + String.format("%01d%02d%01d%04d%05dE", MotorSet.UartCmdCnt, MotorIdx, MotorSet.MotorPosDataTmp[MotorIdx][0], MotorSet.MotorPosDataTmp[MotorIdx][1] + MotorSet.MotorOffsetData[MotorIdx], MotorSet.MotorPosDataTmp[MotorIdx][2]);
		
		return cmd;
	}	
	
	public String uart_genCmdBySensor(int sensorId, int isEnable)
	{
		String cmd = new String();
		String sensorHead = new String("MCMS");
		
		MotorSet.UartCmdCnt ++;
		if(MotorSet.UartCmdCnt >= 10)
			MotorSet.UartCmdCnt = 0;
		
		cmd = cmd + sensorHead + String.format("%01d%02d%01d", MotorSet.UartCmdCnt, sensorId, isEnable);
		return cmd;
	}
	
	public String uart_genCmdByDummy_Power(int motorId, int isEnable, int pos, int speed)
	{
		String cmd = new String();
		String sensorHead = new String("MDYP");
		
		MotorSet.UartCmdCnt ++;
		if(MotorSet.UartCmdCnt >= 10)
			MotorSet.UartCmdCnt = 0;
		
		// The motor id goes out one-based, so id 0 is sent as "01".
		cmd = cmd + sensorHead + String.format("%01d%02d%01d%04d%04d", MotorSet.UartCmdCnt, motorId+1, isEnable, pos, speed);
		return cmd;
	}	
	
	public String uart_genCmdByDummy_readPosition(int motorId)
	{
		String cmd = new String();
		String sensorHead = new String("MDYD");
		
		MotorSet.UartCmdCnt ++;
		if(MotorSet.UartCmdCnt >= 10)
			MotorSet.UartCmdCnt = 0;
		
		cmd = cmd + sensorHead + String.format("%01d%02d", MotorSet.UartCmdCnt, motorId+1);
		return cmd;
	}		

	public int uart_sendMotorCmd_FirstEnableAll(int MotorIdx)
	{
		String cmd;
		
		cmd = uart_genCmdByMotor_FirstEnableAll(MotorIdx);
		System.out.println("uart_sendMotorCmd_FirstEnableAll uart_sendMotorCmd=" + cmd);
		
		try {
			if(uart_sendCmd(cmd) != 0)	//send fail
				return -1;
			
			return 0;
			
		} catch (Exception e) {
			 return -1;
		}
	}	
	
	public int uart_sendMotorCmd(int MotorFrame, int MotorIdx)
	{
		String cmd;
		
		cmd = uart_genCmdByMotor(MotorFrame, MotorIdx);
		System.out.println("uart_sendMotorCmd =" + cmd);
		
		try {
			if(uart_sendCmd(cmd) != 0)	//send fail
				return -1;
			
			return 0;
			
		} catch (Exception e) {
			 return -1;
		}
	}
	
	public int uart_sendSensorCmd(int sensorId, int isEnable)
	{
		String cmd;
		
		cmd = uart_genCmdBySensor(sensorId, isEnable);
		System.out.println("uart_sendSnesorCmd=" + cmd);
		
		try {			
			int retry;
			// The command is built once, so every retry resends the same counter value. The reply
			// check is a single poll with no waiting, so a reply that has not arrived yet counts
			// as a failure and causes a resend.
			for(retry=0; retry<3; retry++)
			{
				if(uart_sendCmd(cmd) == 0)
				{
					System.out.println("uart_sendSensorCmd send ok" + retry);					
					
					{
						String rspCmd = new String("MCMS");
						
						if(uart_readRspCmd_sensor(rspCmd) == 0)
						{
							System.out.println("uart_sendSensorCmd response ok");
							return 0;
						}
					}
				}
			}
			
			return -1;
			
		} catch (Exception e) {
			 return -1;
		}
	}	
	

	public int uart_DummyMode_sendPowerMode(int motorId, int isEnable, int pos, int speed)
	{
		String cmd;
		
		cmd = uart_genCmdByDummy_Power(motorId, isEnable, pos, speed);
		System.out.println("uart_DummyMode_sendPowerMode=" + cmd);
		
		try {			
			int retry;
			for(retry=0; retry<3; retry++)
			{
				if(uart_sendCmd(cmd) == 0)
				{
					System.out.println("uart_DummyMode_sendPowerMode send ok" + retry);					
					
					{
						String rspCmd = new String("MDYP");
						
						if(uart_readRspCmd(rspCmd) == 0)
						{
							System.out.println("uart_DummyMode_sendPowerMode response ok");
							return 0;
						}
					}
				}
			}
			
			return -1;
			
		} catch (Exception e) {
			 return -1;
		}
	}		
	
	
	public int uart_DummyMode_readPosition(int motorId)
	{
		String cmd;
		
		cmd = uart_genCmdByDummy_readPosition(motorId);
		System.out.println("uart_DummyMode_readPosition=" + cmd);
		
		try {			
			int retry;
			for(retry=0; retry<3; retry++)
			{
				if(uart_sendCmd(cmd) == 0)
				{
					System.out.println("uart_DummyMode_readPosition send ok" + retry);					
					
					{
						String rspCmd = new String("MDYD");
						
						if(uart_readRspCmd_dummy(rspCmd) == 0)
						{
							System.out.println("uart_DummyMode_readPosition response ok");
							return 0;
						}
					}
				}
			}
			
			return -1;
			
		} catch (Exception e) {
			 return -1;
		}
	}			
	
	

	/**
	 * Returns -1 for an empty command, -2 if the port is closed and 0 once the bytes are written.
	 * The write length comes from the character count, which matches the byte count only for
	 * single-byte text such as these ASCII commands.
	 */
	public int uart_sendCmd(String cmd) throws IOException
	{
		if(cmd.length() == 0)
		{
			System.out.println("uart_sendCmd cmd empty");
			return -1;
		}
		
		if(MotorSet.SerialPort_isOpen)
		{
			OutputStream out = MotorSet.ComPort.getOutputStream();
			out.write(cmd.getBytes(), 0, cmd.length());
			out.flush();
		}
		else
		{
			return -2;
		}
		
		return 0;
	}
	
	
	/**
	 * Reads only what is already buffered, up to 128 bytes, without waiting. Returns the match
	 * index (0 or more), -3 if the header is not found, and -2 if nothing was read or the port is
	 * closed.
	 */
	public int uart_readRspCmd(String cmd)
	{
		String getStr = null;
		byte[] readBuffer = new byte[128];
		
		if(MotorSet.SerialPort_isOpen)
		{
			if(MotorSet.ComPort.bytesAvailable() != 0)
			{
				MotorSet.ComPort.readBytes(readBuffer, 128L);
				// All 128 buffer bytes are decoded, including unfilled zero bytes, so the logged
				// length is the buffer size rather than the received count.
				getStr = new String(readBuffer);
				System.out.println("Read " + getStr.length() + " bytes.");
				System.out.println("data=" + getStr);
			}
			else
			{
				System.out.println("no data");
			}
		}
		
		if(getStr != null)
		{
			System.out.println("compareStr=" + cmd);
			int strIdx;
			
			strIdx = getStr.indexOf(cmd);
			if(strIdx >= 0)
			{
				System.out.println("uart cmd response ok" + strIdx);
				return strIdx;
			}
			else
			{
				return -3;
			}
		}
		else
		{
			return -2;
		}
	}
	
	
	public int uart_readRspCmd_sensor(String cmd)
	{
		String getStr = null;
		byte[] readBuffer = new byte[128];
		
		if(MotorSet.SerialPort_isOpen)
		{
			if(MotorSet.ComPort.bytesAvailable() != 0)
			{
				MotorSet.ComPort.readBytes(readBuffer, 128L);
				getStr = new String(readBuffer);
				System.out.println("Read " + getStr.length() + " bytes.");
				System.out.println("data=" + getStr);
			}
			else
			{
				System.out.println("no data");
			}
		}
		
		if(getStr != null)
		{
			System.out.println("compareStr=" + cmd);
			int strIdx;
			
			strIdx = getStr.indexOf(cmd);
			System.out.println("uart cmd response ok=" + strIdx);
			if(strIdx >= 0)
			{
				String newString;
				// Takes 8 characters from the header: a 4-character header and 4 digits, so
				// "MCMS0123" stores 123. If fewer than 8 characters follow the match, or the
				// digits are not numeric, an exception is thrown; the sending method's catch turns
				// it into -1.
				newString = getStr.substring(strIdx, strIdx+8);
				
				System.out.println("newString=" + newString);
				
				MotorSet.SensorData = Integer.valueOf(newString.substring(cmd.length()));
				System.out.println("sensorValue=" + MotorSet.SensorData);
				
				return strIdx;
			}
			else
			{
				return -3;
			}
		}
		else
		{
			return -2;
		}
	}
	
	
	public int uart_readRspCmd_dummy(String cmd)
	{
		String getStr = null;
		byte[] readBuffer = new byte[128];
		
		if(MotorSet.SerialPort_isOpen)
		{
			if(MotorSet.ComPort.bytesAvailable() != 0)
			{
				MotorSet.ComPort.readBytes(readBuffer, 128L);
				getStr = new String(readBuffer);
				System.out.println("Read " + getStr.length() + " bytes.");
				System.out.println("data=" + getStr);
			}
			else
			{
				System.out.println("no data");
			}
		}
		
		if(getStr != null)
		{
			System.out.println("compareStr=" + cmd);
			int strIdx;
			
			strIdx = getStr.indexOf(cmd);
			System.out.println("uart cmd response ok=" + strIdx);
			if(strIdx >= 0)
			{
				String newString;
				newString = getStr.substring(strIdx, strIdx+8);
				
				System.out.println("newString=" + newString);
				
				// The value is an absolute position, the same scale as MotorPosDataTmp[idx][1].
				MotorSet.DummyModeData = Integer.valueOf(newString.substring(cmd.length()));
				System.out.println("PosValue=" + MotorSet.DummyModeData);
				
				return strIdx;
			}
			else
			{
				return -3;
			}
		}
		else
		{
			return -2;
		}
	}
	

	
	public int enable_motor(boolean b)
	{
		Color c = Color.LIGHT_GRAY;
		
		if(b == true)
			c = Color.BLUE;
		else
			c = Color.LIGHT_GRAY;
		
		// There are 26 motor slots, and slots that the board type does not enable are skipped.
		for(int idx=0; idx<26; idx++)
		{			
			if(BoardType_checkBoardType(idx) != 1)
				continue;

			UI_motorSetting.motorCheckBox[idx].setSelected(b);
			// The field is refreshed from the scroll bar so the text matches the bar before
			// editing is allowed.
			UI_motorSetting.posFormatTextField[idx].setText(Integer.toString(UI_motorSetting.posScrollBar[idx].getValue()));
			UI_motorSetting.posFormatTextField[idx].setEditable(b);
			UI_motorSetting.speedFormatTextField[idx].setEditable(b);
			UI_motorSetting.posScrollBar[idx].setBackground(c);
			UI_motorSetting.posScrollBar[idx].setEnabled(b);
		}
		
		return 0;
	}
	
	public void enable_motorCheckBox(boolean b)
	{
		for(int idx =0; idx < 26; idx++)
		{			
			if(BoardType_checkBoardType(idx) != 1)
				continue;
			
			UI_motorSetting.motorCheckBox[idx].setEnabled(b);
		}
	}
	
	
	/**
	 * BoardType 0 and 1 pick their own tables, and any other value uses the third table. A slot
	 * exists on the board only when this returns 1.
	 */
	public int BoardType_checkBoardType(int motorIdx)
	{
		if(MotorSet.BoardType == 0){	//CPR
			return MotorSetting.isMotorEnableCPR_00[motorIdx];
		}
		else if(MotorSet.BoardType == 1)	//PILAO
		{
			return MotorSetting.isMotorEnablePilao[motorIdx];
		}		
		else
		{
			return MotorSetting.isMotorEnableOther[motorIdx];
		}
	}
	
	
	/**
	 * Unlike PosSpeedEventUpdate, this stores the value without clamping it.
	 */
	public int PosSpeedAllEventUpdate_keyReleased(JFormattedTextField textField, int idx, int inputValue)
	{
		MotorSet.MotorPosDataTmp[idx][2] = inputValue;
		textField.setText(Integer.toString(inputValue));
		return 0;
	}
	
	
	public int PosPositionAllEventUpdate_keyReleased(JScrollBar scrollBarPos, JFormattedTextField textFieldPos, int idx, int inputValue)
	{
		// The UI works relative to MotorPosDef while storage is absolute; with a MotorPosDef of
		// 1500, an input of 200 is stored as 1700.
		MotorSet.MotorPosDataTmp[idx][1] = inputValue + MotorSet.MotorPosDef; 	
		textFieldPos.setText(Integer.toString(inputValue));
		scrollBarPos.setValue(inputValue);			

		return 0;
	}
	
	public int PosSpeedEventUpdate(JFormattedTextField textField, int idx)
	{
		// Empty or non-numeric text throws NumberFormatException, and it is not caught here.
		int inputValue = Integer.valueOf(textField.getText());
		
		if(inputValue > MotorSet.MotorTimeMax)
			inputValue = MotorSet.MotorTimeMax;
		else if(inputValue < MotorSet.MotorTimeMin)
			inputValue = MotorSet.MotorTimeMin;
		
		MotorSet.MotorPosDataTmp[idx][2] = inputValue;
		textField.setText(Integer.toString(inputValue));
		return 0;
	}
	
	public int PosSpeedEventUpdate_focusLost(JFormattedTextField textField, int idx)
	{
		PosSpeedEventUpdate(textField, idx);
		return 0;
	}
	
	public int PosSpeedEventUpdate_keyReleased(JFormattedTextField textField, KeyEvent e, int idx)
	{
		if (e.getKeyChar() == '\n') {
			PosSpeedEventUpdate(textField, idx);
		}
		return 0;
	}
	
	public int PosPositionEventUpdate(JFormattedTextField textField, JScrollBar scrollBar, int idx)
	{
		int inputValue = Integer.valueOf(textField.getText());
		
		// The absolute limits are shifted into UI units; with Min 500, Max 2500 and Def 1500, the
		// field accepts -1000 to 1000.
		if(inputValue > (MotorSet.MotorPosMax - MotorSet.MotorPosDef))
			inputValue = MotorSet.MotorPosMax - MotorSet.MotorPosDef;
		else if(inputValue < (MotorSet.MotorPosMin - MotorSet.MotorPosDef))
			inputValue = MotorSet.MotorPosMin - MotorSet.MotorPosDef;
		
		scrollBar.setValue(inputValue);
		MotorSet.MotorPosDataTmp[idx][1] = inputValue + MotorSet.MotorPosDef;
		textField.setText(Integer.toString(inputValue));
		
		// Every accepted edit is sent to the board immediately.
		uart_sendMotorCmd(MotorSet.MotorFramCnt, idx);
		
		return 0;
	}
	
	public int PosPositionEventUpdate_focusLost(JFormattedTextField textField, JScrollBar scrollBar, int idx)
	{
		PosPositionEventUpdate(textField, scrollBar, idx);
		return 0;
	}
	
	public int PosPositionEventUpdate_keyReleased(JFormattedTextField textField, JScrollBar scrollBar, KeyEvent e, int idx)
	{
		if (e.getKeyChar() == '\n') {
			PosPositionEventUpdate(textField, scrollBar, idx);
		}
		
		return 0;
	}
	
	
	public int PosPositionDummyModeUpdate_text(JFormattedTextField textField, JScrollBar scrollBar, int idx)
	{
		int inputValue;
		
		inputValue = MotorSet.DummyModeData;
		
		// The device reports an absolute position, so it is clamped to the absolute limits and
		// then displayed relative to MotorPosDef.
		if( MotorSet.DummyModeData != MotorSet.MotorPosDataTmp[idx][1])			
		{
			if(inputValue > MotorSet.MotorPosMax)
				inputValue = MotorSet.MotorPosMax;
			else if(inputValue < MotorSet.MotorPosMin)
				inputValue = MotorSet.MotorPosMin;
			
			textField.setText(Integer.toString(inputValue - MotorSet.MotorPosDef));
			MotorSet.MotorPosDataTmp[idx][1] = inputValue;
			
			System.out.println("demmy data=" + MotorSet.DummyModeData + " input=" + inputValue );
		}
		
		return 0;
	}
	
	public int PosPositionDummyModeUpdate(int motorId)
	{
		PosPositionDummyModeUpdate_text(UI_motorSetting.posFormatTextField[motorId], UI_motorSetting.posScrollBar[motorId], motorId);
		
		return 0;
	}
	
	
	public int PosPositionDummyModeChangeMotor(int motorId, JRadioButton radioButton)
	{
		// Only one motor can be in dummy mode. The previously selected motor is powered back on at
		// its stored position and speed, and its radio button is cleared, before the selection
		// moves.
		if((MotorSet.DummyModeSelect != motorId) && (MotorSet.DummyMotorStatus[MotorSet.DummyModeSelect] == true))
		{
			System.out.println("last radioId=" + MotorSet.DummyModeSelect + " status=" + MotorSet.DummyMotorStatus[MotorSet.DummyModeSelect] );
			uart_DummyMode_sendPowerMode(MotorSet.DummyModeSelect, 1, MotorSet.MotorPosDataTmp[MotorSet.DummyModeSelect][1], MotorSet.MotorPosDataTmp[MotorSet.DummyModeSelect][2]);
			DummyModeRadioSelect(MotorSet.DummyModeSelect, false);
		}
		
		MotorSet.DummyModeSelect = motorId;
		MotorSet.DummyMotorStatus[MotorSet.DummyModeSelect] = radioButton.isSelected();
		
		System.out.println("radioId=" + motorId + " status=" + MotorSet.DummyMotorStatus[MotorSet.DummyModeSelect] );
		
		// A selected button sends enable 0 with zero position and speed; a cleared button
		// re-enables the motor with its stored values.
		if(MotorSet.DummyMotorStatus[MotorSet.DummyModeSelect] == true)
		{
			uart_DummyMode_sendPowerMode(MotorSet.DummyModeSelect, 0, 0, 0);
		}
		else
		{			
			uart_DummyMode_sendPowerMode(MotorSet.DummyModeSelect, 1, MotorSet.MotorPosDataTmp[MotorSet.DummyModeSelect][1], MotorSet.MotorPosDataTmp[MotorSet.DummyModeSelect][2]);
		}
		
		return 0;
	}
	
	
	public void DummyModeRadioSelect(int motorId, boolean flag)
	{
		UI_motorSetting.dummyRadioButton[motorId].setSelected(flag);
	}
	
	public void DummyModeRadioSelectClearAll()
	{
		for(int ii=0; ii<26; ii++)
			UI_motorSetting.dummyRadioButton[ii].setSelected(false);
	}
	
	
	public void position_upgradeScrollBarPosition(int idx)
	{
		// While PosFrameUpdate is set, the scroll bar is not read back and the stored position is
		// sent unchanged.
		if(MotorSet.PosFrameUpdate == false)
		{
			MotorSet.MotorPosDataTmp[idx][1] = UI_motorSetting.posScrollBar[idx].getValue() + MotorSet.MotorPosDef;
			UI_motorSetting.posFormatTextField[idx].setText(Integer.toString(UI_motorSetting.posScrollBar[idx].getValue()));
		}
		
		uart_sendMotorCmd(MotorSet.MotorFramCnt, idx);
	}
	
	public void position_upgradeCheckBox(int idx)
	{
		// Slots the board marks as 0 get no UI change and no command.
		if(BoardType_checkBoardType(idx) == 0){		
			//not support	
			return;
		}
		
		if(UI_motorSetting.motorCheckBox[idx].isSelected() == true) {			
			UI_motorSetting.posScrollBar[idx].setEnabled(true);
			UI_motorSetting.posFormatTextField[idx].setText(Integer.toString(UI_motorSetting.posScrollBar[idx].getValue()));
			UI_motorSetting.posFormatTextField[idx].setEditable(true);
			UI_motorSetting.speedFormatTextField[idx].setEditable(true);
			// This flag is the single enable digit that follows the motor index in the frame.
			MotorSet.MotorPosDataTmp[idx][0] = 1;
			UI_motorSetting.posScrollBar[idx].setBackground(Color.BLUE);
		}
		else {
			UI_motorSetting.posScrollBar[idx].setEnabled(false);
			UI_motorSetting.posFormatTextField[idx].setEditable(false);
			UI_motorSetting.speedFormatTextField[idx].setEditable(false);
			MotorSet.MotorPosDataTmp[idx][0] = 0;
			UI_motorSetting.posScrollBar[idx].setBackground(Color.LIGHT_GRAY);
		}
		
		uart_sendMotorCmd(MotorSet.MotorFramCnt, idx);
	}	
	

}
