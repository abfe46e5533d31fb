package main;
import java.awt.Cursor;
import java.awt.EventQueue;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * The main motor adjustment window. This file declares the Swing widgets and settings
 * the class uses and starts the window.
 */
public class MotorAdjust 
{
	private UIMotorSetting_motor UI_motorSetting;
	
	/**
	 * Each channel has a position field, a position time field, an offset field, an offset label,
	 * a position scroll bar, an offset scroll bar, a radio button and a check box. Channels run
	 * from 01 to 26 with two-digit names. The fields are not declared in numeric order; in the
	 * position group, channel 13 comes after 26.
	 */
	private JFrame frame;
	private JFormattedTextField FrameCntText;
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
	
	private JFormattedTextField textFieldPosCh13;
	private JFormattedTextField textFieldPosTimeCh13;
	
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
	
	private JFormattedTextField textFieldSettingPosMax;
	private JFormattedTextField textFieldSettingPosMin;
	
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
	
	private JButton btnOffsetSave;
	private JButton btnOffsetSetAllToZero;
	
	private JLabel labelOffsetCh01;
	private JLabel labelOffsetCh02;
	private JLabel labelOffsetCh03;
	private JLabel labelOffsetCh04;
	private JLabel labelOffsetCh05;
	private JLabel labelOffsetCh06;
	private JLabel labelOffsetCh07;
	private JLabel labelOffsetCh08;
	private JLabel labelOffsetCh09;
	private JLabel labelOffsetCh10;
	private JLabel labelOffsetCh11;
	private JLabel labelOffsetCh12;
	
	private JLabel labelOffsetCh13;
	private JLabel labelOffsetCh14;
	private JLabel labelOffsetCh15;
	private JLabel labelOffsetCh16;
	private JLabel labelOffsetCh17;
	private JLabel labelOffsetCh18;
	private JLabel labelOffsetCh19;
	private JLabel labelOffsetCh20;
	private JLabel labelOffsetCh21;
	private JLabel labelOffsetCh22;
	private JLabel labelOffsetCh23;
	private JLabel labelOffsetCh24;
	
	private JLabel labelOffsetCh25;
	private JLabel labelOffsetCh26;
	
	private JLabel lblMotorOffsetRange;
	
	private JComboBox comboBoxUartPort;
	
	private JComboBox comboBoxBoardType;
	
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
	
	private MotorSetting MotorSet;
	
	private JPanel textFieldSensorID;
	private JPanel MotorPosition;
	private JPanel MotorOffset;
	
	/**
	 * Both cursors are built once per window, so switching between them allocates nothing.
	 * waitCursorIsShowing starts false, because Java zeroes boolean fields.
	 */
	private Cursor waitCursor = new Cursor(java.awt.Cursor.WAIT_CURSOR);
	private Cursor defaultCursor = new Cursor(java.awt.Cursor.DEFAULT_CURSOR);
	private boolean waitCursorIsShowing;
	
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
	private JRadioButton radioButtonCh11;
	private JRadioButton radioButtonCh12;
	private JRadioButton radioButtonCh13;
	private JRadioButton radioButtonCh14;
	private JRadioButton radioButtonCh24;
	private JRadioButton radioButtonCh25;
	private JRadioButton radioButtonCh08;
	private JRadioButton radioButtonCh09;
	private JRadioButton radioButtonCh10;
	private JRadioButton radioButtonCh23;
	private JRadioButton radioButtonCh01;
	
	private JCheckBox checkBoxCh01;
	private JCheckBox checkBoxCh02;
	private JCheckBox checkBoxCh03;
	private JCheckBox checkBoxCh04;
	private JCheckBox checkBoxCh05;
	private JCheckBox checkBoxCh06;
	private JCheckBox checkBoxCh07;
	private JCheckBox checkBoxCh08;
	private JCheckBox checkBoxCh09;
	private JCheckBox checkBoxCh10;
	private JCheckBox checkBoxCh11;
	private JCheckBox checkBoxCh12;
	
	private JCheckBox checkBoxCh13;
	private JCheckBox checkBoxCh14;
	private JCheckBox checkBoxCh15;
	private JCheckBox checkBoxCh16;
	private JCheckBox checkBoxCh17;
	private JCheckBox checkBoxCh18;
	private JCheckBox checkBoxCh19;
	private JCheckBox checkBoxCh20;
	private JCheckBox checkBoxCh21;
	private JCheckBox checkBoxCh22;
	private JCheckBox checkBoxCh23;
	private JCheckBox checkBoxCh24;
	
	private JCheckBox checkBoxCh25;
	private JCheckBox checkBoxCh26;
	
	/**
	 * A javax.swing.Timer runs its listeners on the event dispatch thread, so they can read and
	 * update these widgets without handing work to another thread.
	 */
	private javax.swing.Timer updateTimer;
	
	private JLabel lblSensorId;
	private JFormattedTextField textFieldSensorId;
	private JLabel lblSensorValue;
	private JFormattedTextField textFieldSensorVal;
	
	private JButton btnStartGetSensorVal;
	
	private JButton btnStopGetSensorVal;
	private JButton btnSettingDisconnect;
	private JButton btnSettingConnect;
	private JButton btnSpeedAll;
	private JButton btnWriteFrame;
	private JButton btnReadFrame;
	private JButton btnDummy;
	
	/**
	 * Entry point. It sets the look and feel, then opens one window.
	 */
	public static void main(String[] args) {
	     // Use the Metal look and feel
	        try {
	            // Set the look and feel before any component exists. Components created earlier
	            // keep their old UI delegates until updateComponentTreeUI is called on them.
	            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
	        } catch (Throwable e) {
	            e.printStackTrace();
	        }
		
		// Swing components must be created and shown on the event dispatch thread, so building the
		// window is queued there. main returns right after queueing it.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					// If initialize() left frame null, the next line throws NullPointerException,
					// which the catch below prints like any other failure.
					final MotorAdjust window = new MotorAdjust();
					window.frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * All widgets are created in initialize(). main relies on frame being non-null once this
	 * constructor returns.
	 */
	public MotorAdjust(){
		initialize();
	
	}

}
