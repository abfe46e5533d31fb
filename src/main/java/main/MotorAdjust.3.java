package main;

import java.awt.Color;
import java.awt.Cursor;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;

public class MotorAdjust {
	private JFrame frame;

	private JFormattedTextField textFieldOffsetCh01;
	private JFormattedTextField textFieldOffsetCh02;
	private JFormattedTextField textFieldOffsetCh03;
	private JFormattedTextField textFieldOffsetCh04;
	private JFormattedTextField textFieldOffsetCh05;
	private JFormattedTextField textFieldOffsetCh06;
	private JFormattedTextField textFieldOffsetCh07;
	private JFormattedTextField textFieldOffsetCh08;
	private JFormattedTextField textFieldOffsetCh09;
	private JFormattedTextField textFieldOffsetCh10;
	private JFormattedTextField textFieldOffsetCh11;
	private JFormattedTextField textFieldOffsetCh12;
	private JFormattedTextField textFieldOffsetCh13;
	private JFormattedTextField textFieldOffsetCh14;
	private JFormattedTextField textFieldOffsetCh15;
	private JFormattedTextField textFieldOffsetCh16;
	private JFormattedTextField textFieldOffsetCh17;
	private JFormattedTextField textFieldOffsetCh18;
	private JFormattedTextField textFieldOffsetCh19;
	private JFormattedTextField textFieldOffsetCh20;
	private JFormattedTextField textFieldOffsetCh21;
	private JFormattedTextField textFieldOffsetCh22;
	private JFormattedTextField textFieldOffsetCh23;
	private JFormattedTextField textFieldOffsetCh24;
	private JFormattedTextField textFieldOffsetCh25;
	private JFormattedTextField textFieldOffsetCh26;

	private JScrollBar scrollBarOffsetCh01;
	private JScrollBar scrollBarOffsetCh02;
	private JScrollBar scrollBarOffsetCh03;
	private JScrollBar scrollBarOffsetCh04;
	private JScrollBar scrollBarOffsetCh05;
	private JScrollBar scrollBarOffsetCh06;
	private JScrollBar scrollBarOffsetCh07;
	private JScrollBar scrollBarOffsetCh08;
	private JScrollBar scrollBarOffsetCh09;
	private JScrollBar scrollBarOffsetCh10;
	private JScrollBar scrollBarOffsetCh11;
	private JScrollBar scrollBarOffsetCh12;
	private JScrollBar scrollBarOffsetCh13;
	private JScrollBar scrollBarOffsetCh14;
	private JScrollBar scrollBarOffsetCh15;
	private JScrollBar scrollBarOffsetCh16;
	private JScrollBar scrollBarOffsetCh17;
	private JScrollBar scrollBarOffsetCh18;
	private JScrollBar scrollBarOffsetCh19;
	private JScrollBar scrollBarOffsetCh20;
	private JScrollBar scrollBarOffsetCh21;
	private JScrollBar scrollBarOffsetCh22;
	private JScrollBar scrollBarOffsetCh23;
	private JScrollBar scrollBarOffsetCh24;
	private JScrollBar scrollBarOffsetCh25;
	private JScrollBar scrollBarOffsetCh26;

	private Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
	private Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);

	/**
	 * Copies each offset into its scroll bar and text field. Array index i belongs to channel i+1.
	 */
	public void offset_upgradeFrame()
	{
		// setValue clamps to the bar's range, but the text shows the raw array value. An offset
		// outside the range therefore leaves the bar and the text disagreeing.
		scrollBarOffsetCh01.setValue(MotorSet.MotorOffsetData[0]);
		textFieldOffsetCh01.setText(Integer.toString(MotorSet.MotorOffsetData[0]));
		scrollBarOffsetCh02.setValue(MotorSet.MotorOffsetData[1]);
		textFieldOffsetCh02.setText(Integer.toString(MotorSet.MotorOffsetData[1]));
		scrollBarOffsetCh03.setValue(MotorSet.MotorOffsetData[2]);
		textFieldOffsetCh03.setText(Integer.toString(MotorSet.MotorOffsetData[2]));
		scrollBarOffsetCh04.setValue(MotorSet.MotorOffsetData[3]);
		textFieldOffsetCh04.setText(Integer.toString(MotorSet.MotorOffsetData[3]));
		scrollBarOffsetCh05.setValue(MotorSet.MotorOffsetData[4]);
		textFieldOffsetCh05.setText(Integer.toString(MotorSet.MotorOffsetData[4]));
		scrollBarOffsetCh06.setValue(MotorSet.MotorOffsetData[5]);
		textFieldOffsetCh06.setText(Integer.toString(MotorSet.MotorOffsetData[5]));
		scrollBarOffsetCh07.setValue(MotorSet.MotorOffsetData[6]);
		textFieldOffsetCh07.setText(Integer.toString(MotorSet.MotorOffsetData[6]));
		scrollBarOffsetCh08.setValue(MotorSet.MotorOffsetData[7]);
		textFieldOffsetCh08.setText(Integer.toString(MotorSet.MotorOffsetData[7]));
		scrollBarOffsetCh09.setValue(MotorSet.MotorOffsetData[8]);
		textFieldOffsetCh09.setText(Integer.toString(MotorSet.MotorOffsetData[8]));
		scrollBarOffsetCh10.setValue(MotorSet.MotorOffsetData[9]);
		textFieldOffsetCh10.setText(Integer.toString(MotorSet.MotorOffsetData[9]));
		scrollBarOffsetCh11.setValue(MotorSet.MotorOffsetData[10]);
		textFieldOffsetCh11.setText(Integer.toString(MotorSet.MotorOffsetData[10]));
		scrollBarOffsetCh12.setValue(MotorSet.MotorOffsetData[11]);
		textFieldOffsetCh12.setText(Integer.toString(MotorSet.MotorOffsetData[11]));
		scrollBarOffsetCh13.setValue(MotorSet.MotorOffsetData[12]);
		textFieldOffsetCh13.setText(Integer.toString(MotorSet.MotorOffsetData[12]));
		scrollBarOffsetCh14.setValue(MotorSet.MotorOffsetData[13]);
		textFieldOffsetCh14.setText(Integer.toString(MotorSet.MotorOffsetData[13]));
		scrollBarOffsetCh15.setValue(MotorSet.MotorOffsetData[14]);
		textFieldOffsetCh15.setText(Integer.toString(MotorSet.MotorOffsetData[14]));
		scrollBarOffsetCh16.setValue(MotorSet.MotorOffsetData[15]);
		textFieldOffsetCh16.setText(Integer.toString(MotorSet.MotorOffsetData[15]));
		scrollBarOffsetCh17.setValue(MotorSet.MotorOffsetData[16]);
		textFieldOffsetCh17.setText(Integer.toString(MotorSet.MotorOffsetData[16]));
		scrollBarOffsetCh18.setValue(MotorSet.MotorOffsetData[17]);
		textFieldOffsetCh18.setText(Integer.toString(MotorSet.MotorOffsetData[17]));
		scrollBarOffsetCh19.setValue(MotorSet.MotorOffsetData[18]);
		textFieldOffsetCh19.setText(Integer.toString(MotorSet.MotorOffsetData[18]));
		scrollBarOffsetCh20.setValue(MotorSet.MotorOffsetData[19]);
		textFieldOffsetCh20.setText(Integer.toString(MotorSet.MotorOffsetData[19]));
		scrollBarOffsetCh21.setValue(MotorSet.MotorOffsetData[20]);
		textFieldOffsetCh21.setText(Integer.toString(MotorSet.MotorOffsetData[20]));
		scrollBarOffsetCh22.setValue(MotorSet.MotorOffsetData[21]);
		textFieldOffsetCh22.setText(Integer.toString(MotorSet.MotorOffsetData[21]));
		scrollBarOffsetCh23.setValue(MotorSet.MotorOffsetData[22]);
		textFieldOffsetCh23.setText(Integer.toString(MotorSet.MotorOffsetData[22]));
		scrollBarOffsetCh24.setValue(MotorSet.MotorOffsetData[23]);
		textFieldOffsetCh24.setText(Integer.toString(MotorSet.MotorOffsetData[23]));
		scrollBarOffsetCh25.setValue(MotorSet.MotorOffsetData[24]);
		textFieldOffsetCh25.setText(Integer.toString(MotorSet.MotorOffsetData[24]));
		scrollBarOffsetCh26.setValue(MotorSet.MotorOffsetData[25]);
		textFieldOffsetCh26.setText(Integer.toString(MotorSet.MotorOffsetData[25]));

		// Board type 0 marks channels 1-16 blue and the rest gray. Type 1 also marks 18 and 22
		// blue. Any other type keeps the existing colours.
		if( MotorSet.BoardType == 0 )
		{
			scrollBarOffsetCh01.setBackground(Color.BLUE);
			scrollBarOffsetCh02.setBackground(Color.BLUE);
			scrollBarOffsetCh03.setBackground(Color.BLUE);
			scrollBarOffsetCh04.setBackground(Color.BLUE);
			scrollBarOffsetCh05.setBackground(Color.BLUE);
			scrollBarOffsetCh06.setBackground(Color.BLUE);
			scrollBarOffsetCh07.setBackground(Color.BLUE);
			scrollBarOffsetCh08.setBackground(Color.BLUE);
			scrollBarOffsetCh09.setBackground(Color.BLUE);
			scrollBarOffsetCh10.setBackground(Color.BLUE);
			scrollBarOffsetCh11.setBackground(Color.BLUE);
			scrollBarOffsetCh12.setBackground(Color.BLUE);
			scrollBarOffsetCh13.setBackground(Color.BLUE);
			scrollBarOffsetCh14.setBackground(Color.BLUE);
			scrollBarOffsetCh15.setBackground(Color.BLUE);
			scrollBarOffsetCh16.setBackground(Color.BLUE);

			scrollBarOffsetCh17.setBackground(Color.LIGHT_GRAY);
			scrollBarOffsetCh18.setBackground(Color.LIGHT_GRAY);
			scrollBarOffsetCh19.setBackground(Color.LIGHT_GRAY);
			scrollBarOffsetCh20.setBackground(Color.LIGHT_GRAY);
			scrollBarOffsetCh21.setBackground(Color.LIGHT_GRAY);
			scrollBarOffsetCh22.setBackground(Color.LIGHT_GRAY);
			scrollBarOffsetCh23.setBackground(Color.LIGHT_GRAY);
			scrollBarOffsetCh24.setBackground(Color.LIGHT_GRAY);
			scrollBarOffsetCh25.setBackground(Color.LIGHT_GRAY);
			scrollBarOffsetCh26.setBackground(Color.LIGHT_GRAY);
		}
		else if( MotorSet.BoardType == 1 )
		{
			scrollBarOffsetCh01.setBackground(Color.BLUE);
			scrollBarOffsetCh02.setBackground(Color.BLUE);
			scrollBarOffsetCh03.setBackground(Color.BLUE);
			scrollBarOffsetCh04.setBackground(Color.BLUE);
			scrollBarOffsetCh05.setBackground(Color.BLUE);
			scrollBarOffsetCh06.setBackground(Color.BLUE);
			scrollBarOffsetCh07.setBackground(Color.BLUE);
			scrollBarOffsetCh08.setBackground(Color.BLUE);
			scrollBarOffsetCh09.setBackground(Color.BLUE);
			scrollBarOffsetCh10.setBackground(Color.BLUE);
			scrollBarOffsetCh11.setBackground(Color.BLUE);
			scrollBarOffsetCh12.setBackground(Color.BLUE);
			scrollBarOffsetCh13.setBackground(Color.BLUE);
			scrollBarOffsetCh14.setBackground(Color.BLUE);
			scrollBarOffsetCh15.setBackground(Color.BLUE);
			scrollBarOffsetCh16.setBackground(Color.BLUE); 

			scrollBarOffsetCh17.setBackground(Color.LIGHT_GRAY);
			scrollBarOffsetCh18.setBackground(Color.BLUE);
			scrollBarOffsetCh19.setBackground(Color.LIGHT_GRAY); 
			scrollBarOffsetCh20.setBackground(Color.LIGHT_GRAY); 
			scrollBarOffsetCh21.setBackground(Color.LIGHT_GRAY); 
			scrollBarOffsetCh22.setBackground(Color.BLUE);
			scrollBarOffsetCh23.setBackground(Color.LIGHT_GRAY); 
			scrollBarOffsetCh24.setBackground(Color.LIGHT_GRAY); 
			scrollBarOffsetCh25.setBackground(Color.LIGHT_GRAY); 
			scrollBarOffsetCh26.setBackground(Color.LIGHT_GRAY); 
		}
	}

	/**
	 * Sends the same enable command to every motor index below MotorCountPerFrameMax.
	 * PosFrameUpdate stays true for the whole loop.
	 */
	public void position_upgradeFrame_FirstMotorAll()
	{
		MotorSet.PosFrameUpdate = true;
		frame.setCursor(waitCursor);
		for( int ii=0 ; ii < MotorSet.MotorCountPerFrameMax ; ii++ )
		{
			uart_sendMotorCmd_FirstEnableAll(ii);
		}
		frame.setCursor(defaultCursor); //turn off the wait cursor
		MotorSet.PosFrameUpdate = false;
	}

	private JFormattedTextField FrameCntText;
	private UIMotorSetting_motor UI_motorSetting;

	/**
	 * Copies the working rows into the stored frame named in FrameCntText. The frame must satisfy
	 * 0 <= n < MotorDataBoundary[BoardType][0]. Non-numeric text throws from Integer.valueOf
	 * before the check runs.
	 */
	public void position_writeMotorDataToTmp()
	{
		int frameCnt = 0;
		if( (frameCnt = Integer.valueOf(FrameCntText.getText())) >= MotorSet.MotorDataBoundary[MotorSet.BoardType][0] || frameCnt < 0 ) 
		{
			JOptionPane.showMessageDialog(null, "frame No. over limit", "Error message", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Set only after validation, so a rejected number leaves the current frame unchanged.
		MotorSet.MotorFramCnt = frameCnt;

		for( int ii = 0 ; ii < MotorSet.MotorCountPerFrameMax ; ii++ )
		{
			MotorSet.MotorPosData[frameCnt][ii][0] = MotorSet.MotorPosDataTmp[ii][0];
			MotorSet.MotorPosData[frameCnt][ii][1] = MotorSet.MotorPosDataTmp[ii][1];
			MotorSet.MotorPosData[frameCnt][ii][2] = MotorSet.MotorPosDataTmp[ii][2];
		}
	}

	/**
	 * Reverse of the write: loads the stored frame into the working rows under the same bounds
	 * rule.
	 */
	public void position_readMotorDataToTmp()
	{
		int frameCnt = 0;
		if( (frameCnt = Integer.valueOf(FrameCntText.getText())) >= MotorSet.MotorDataBoundary[MotorSet.BoardType][0] || frameCnt < 0 ) 
		{
			JOptionPane.showMessageDialog(null, "frame No. over limit", "Error message", JOptionPane.ERROR_MESSAGE);
			return; 
		}

		MotorSet.MotorFramCnt = frameCnt;

		for( int ii = 0 ; ii < MotorSet.MotorCountPerFrameMax ; ii++ )
		{
			MotorSet.MotorPosDataTmp[ii][0] = MotorSet.MotorPosData[frameCnt][ii][0];
			MotorSet.MotorPosDataTmp[ii][1] = MotorSet.MotorPosData[frameCnt][ii][1];
			MotorSet.MotorPosDataTmp[ii][2] = MotorSet.MotorPosData[frameCnt][ii][2];
		}
	}

	/**
	 * Validation comes first, so a rejected frame leaves the flag and the cursor untouched. The
	 * read must run before the refresh, because the refresh only shows MotorPosDataTmp.
	 */
	public void position_upgradeFrame()
	{
		if( Integer.valueOf(FrameCntText.getText()) >= MotorSet.MotorDataBoundary[MotorSet.BoardType][0] || Integer.valueOf(FrameCntText.getText()) < 0 ) 
		{
			JOptionPane.showMessageDialog(null, "frame No. over limit", "Error message", JOptionPane.ERROR_MESSAGE);
			return; 
		}
		MotorSet.PosFrameUpdate = true;
		frame.setCursor(waitCursor);
		position_readMotorDataToTmp();
		position_upgradeFrame_byTmpFrame();
		frame.setCursor(defaultCursor); 
		MotorSet.PosFrameUpdate = false;
	}

	/**
	 * Pushes every row of MotorPosDataTmp into the position panel and sends each motor to the
	 * board. Rows must already hold the wanted frame, and MotorFramCnt must already name it.
	 */
	public void position_upgradeFrame_byTmpFrame()
	{
		for( int idx = 0 ; idx < 26 ; idx++ )
		{
			// Positions are shown relative to MotorPosDef. With MotorPosDef 1500, a stored 1700
			// displays as 200.
			UI_motorSetting.posFormatTextField[idx].setText(Integer.toString(MotorSet.MotorPosDataTmp[idx][1]-MotorSet.MotorPosDef)); 
			UI_motorSetting.speedFormatTextField[idx].setText(Integer.toString(MotorSet.MotorPosDataTmp[idx][2])); 

			// The range is set before the value, because setValue clamps into the scroll bar's
			// current range. Reversing the order could cut a valid position to a stale limit.
			UI_motorSetting.posScrollBar[idx].setMaximum(MotorSet.MotorPosMax-MotorSet.MotorPosDef); 
			UI_motorSetting.posScrollBar[idx].setMinimum(MotorSet.MotorPosMin-MotorSet.MotorPosDef);
			UI_motorSetting.posScrollBar[idx].setValue(MotorSet.MotorPosDataTmp[idx][1]-MotorSet.MotorPosDef); 
			
			// Slot 0 of each row is the enable flag, and only the value 1 enables the controls.
			// Slot 1 is the position and slot 2 the speed.
			if( MotorSet.MotorPosDataTmp[idx][0] == 1 ) 
			{
				UI_motorSetting.motorCheckBox[idx].setSelected(true);
				UI_motorSetting.posScrollBar[idx].setEnabled(true);
				UI_motorSetting.posFormatTextField[idx].setEditable(true);
				UI_motorSetting.speedFormatTextField[idx].setEditable(true);
				UI_motorSetting.posScrollBar[idx].setBackground(Color.BLUE);
			}		
			else
			{
				UI_motorSetting.motorCheckBox[idx].setSelected(false);
				UI_motorSetting.posScrollBar[idx].setEnabled(false);
				UI_motorSetting.posFormatTextField[idx].setEditable(false);
				UI_motorSetting.speedFormatTextField[idx].setEditable(false);
				UI_motorSetting.posScrollBar[idx].setBackground(Color.LIGHT_GRAY);
			}
			uart_sendMotorCmd(MotorSet.MotorFramCnt, idx);
		}
	}

	private MotorSetting MotorSet;
	/**
	 * Returns 0 once one send is answered with "MCMB", otherwise -1 after 10 attempts. An attempt
	 * that sends but gets no matching reply still uses up a try. Any exception also ends in -1.
	 */
	public int uart_sendBeginCmd()
	{
		try 
		{	
			String motorHead = new String("MCMB");
			String cmd = new String();
			// Both values are zero-padded to four digits. Max 2500 and min 500 give
			// "MCMB25000500", 12 characters. Values above 9999 or below 0 change the length.
			cmd = cmd + motorHead + 
							String.format("%04d%04d",MotorSet.MotorPosMax,MotorSet.MotorPosMin);	

			System.out.println("uart_genBeginCmd="+cmd+" size="+cmd.length());

			for( int ii = 0 ; ii < 10 ; ii++ )
			{
				if( uart_sendCmd(cmd) == 0 )
				{
					System.out.println("uart_sendBeginCmd send ok");
					if( uart_readRspCmd("MCMB") == 0 )
						{
							System.out.println("uart_sendBeginCmd response ok");
							return 0;
						}
				}
			}
			return -1;
		} catch (Exception e) {
		}
		return -1;		
	}

	/**
	 * Same pattern as the begin command, but it sends only the bare "MCMA" head and gives up after
	 * 3 attempts.
	 */
	public int uart_sendAckCmd()
	{
		try 
		{	
			String motorHead = new String("MCMA");
			String cmd = new String();
			cmd = cmd + motorHead;

			System.out.println("uart_genBeginCmd="+cmd+" size="+cmd.length());

			for( int ii = 0 ; ii < 3 ; ii++ )
			{
				if( uart_sendCmd(cmd) == 0 )
				{
					System.out.println("uart_sendBeginCmd send ok");
					if( uart_readRspCmd("MCMA") == 0 )
					{
						System.out.println("uart_sendBeginCmd response ok");
						return 0;
					}
				}
			}
			return -1;
		} catch (Exception e) {
		}
		return -1;		
	}

/**
 * Builds one fixed-width 16-character motor command. With counter 3 and MotorIdx 7 it yields
 * "MS3071150003000E". MotorIdx must stay within 0..99, or %02d widens the field and shifts every
 * later field.
 */
public String uart_genCmdByMotor_FirstEnableAll(int MotorIdx)
{
	String motorHead = new String("MS");
	String cmd = new String();

	// The counter is bumped before use and wraps at 10, so it runs 1..9, then 0, and always fits
	// the single %01d digit.
	if( ++MotorSet.UartCmdCnt >= 10 )
		MotorSet.UartCmdCnt = 0;

	cmd = cmd + motorHead +
			String.format("%01d%02d%01d%04d%05dE",MotorSet.UartCmdCnt,MotorIdx,1,1500,3000);

    return cmd;
}
}
