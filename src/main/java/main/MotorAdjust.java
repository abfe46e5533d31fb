/*
 * Builds a Swing window with Setting, Offset, Position and Sensor tabs that edits per-channel
 * motor data kept in one shared MotorSetting object and sends that data to a board over a serial
 * port. Widget handlers write positions, times, enable flags and offsets into
 * MotorSet.MotorPosDataTmp and MotorOffsetData. Most of them then call uart_sendMotorCmd, which
 * formats an ASCII command and writes it through uart_sendCmd. Frames move between the working
 * copy MotorPosDataTmp and the stored MotorPosData only through position_readMotorDataToTmp and
 * position_writeMotorDataToTmp. After Connect succeeds, a 200 ms Swing Timer sends a keep-alive
 * about once a second and polls a sensor or a selected motor's position. ui_motorSettingInit must
 * fill the per-channel arrays in UI_motorSetting before position_addChannel and any refresh method
 * use them.
 */
package main;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.ResourceBundle;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JTabbedPane;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.eclipse.wb.swing.ArrayFocusTraversalPolicy;

import com.fazecast.jSerialComm.SerialPort;

/**
 * The main motor adjustment window. This file declares the Swing widgets and settings
 * the class uses and starts the window.
 */
public class MotorAdjust 
{
	/**
	 * Groups each channel's check box, radio button, position field, time field and position bar
	 * into arrays indexed from 0, so slot k belongs to channel k+1. After ui_motorSettingInit, the
	 * Position tab methods reach these widgets through the arrays rather than through the ChNN
	 * fields.
	 */
	private UIMotorSetting_motor UI_motorSetting;
	
	private JFrame frame;
	/**
	 * Holds the frame number that Read, Write and Open frame parse with Integer.valueOf. It starts
	 * at "0" and must stay an integer, or those actions throw NumberFormatException.
	 */
	private JFormattedTextField FrameCntText;
	/**
	 * Position fields show the channel's position minus MotorPosDef, while the matching PosTime
	 * fields show the raw MOTORDATA_TIME value of the same channel.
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
	
	private JFormattedTextField textFieldPosCh13;
	private JFormattedTextField textFieldPosTimeCh13;
	
	/**
	 * Each offset field mirrors its offset bar: Enter in the field moves the bar, and the bar's
	 * listener writes the resulting value back into the field.
	 */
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
	
	/**
	 * Position limits are shown and typed relative to MotorPosDef, and Connect adds MotorPosDef
	 * back before it stores MotorPosMax and MotorPosMin.
	 */
	private JFormattedTextField textFieldSettingPosMax;
	private JFormattedTextField textFieldSettingPosMin;
	
	/**
	 * Once position_upgradeFrame_byTmpFrame has set their range, position bars span
	 * MotorPosMin-MotorPosDef to MotorPosMax-MotorPosDef, so their values are relative positions
	 * as well.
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
	
	/**
	 * Its text is built once in initialize from MotorOffsetMin and MotorOffsetMax, and no method
	 * in this class updates it afterwards.
	 */
	private JLabel lblMotorOffsetRange;
	
	/**
	 * Lists MotorSet.UartPortStr in the order getCommPorts returned the ports, so a selected index
	 * maps straight back into that array.
	 */
	private JComboBox comboBoxUartPort;
	
	/**
	 * Its selected index is stored as MotorSet.BoardType. That value picks the row of
	 * MotorDataBoundary and the channel table that BoardType_checkBoardType reads.
	 */
	private JComboBox comboBoxBoardType;
	
	/**
	 * Offset bars hold the offset value itself, with no MotorPosDef shift, and each change is
	 * stored straight into MotorOffsetData.
	 */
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
	
	/**
	 * Shared state for the whole window. Settings, the serial port, frame data, the working copy,
	 * offsets, counters and flags are all read and written through this object.
	 */
	private MotorSetting MotorSet;
	
	/**
	 * These panels must exist before offset_addChannel and position_addChannel run, because both
	 * add their widgets straight to them.
	 */
	private JPanel MotorSensor;
	private JPanel MotorPosition;
	private JPanel MotorOffset;
	
	/**
	 * Shown on the frame while position_upgradeFrame and position_upgradeFrame_FirstMotorAll send
	 * one command per channel.
	 */
	private Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
	private Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	private boolean waitCursorIsShowing;
	
	/**
	 * The radio buttons are not declared in channel order. ui_motorSettingInit still stores a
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
	
	/**
	 * Per-channel enable check boxes. Their item listener calls position_upgradeCheckBox, so a
	 * setSelected from code also stores MOTORDATA_ENABLE and sends the channel whenever the state
	 * changes.
	 */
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
	 * Created in initialize and started only by Connect. It fires on the event dispatch thread, so
	 * the 20 ms serial waits in the send methods pause the window while they last.
	 */
	private Timer updateTimer;
	
	private JLabel lblSensorId;
	/**
	 * Parsed into MotorSet.SensorID only when Start is pressed, so later edits take effect at the
	 * next Start.
	 */
	private JFormattedTextField textFieldSensorId;
	private JLabel lblSensorValue;
	/**
	 * The timer writes MotorSet.SensorData into this field only after a sensor reply has been
	 * accepted.
	 */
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
	 * Sets the look and feel, then builds and shows the window on the event dispatch thread.
	 */
	public static void main(String[] args) {
	     // Use the Metal look and feel
	        try {
	            // A failure here is only printed, and the default look and feel stays in use.
	            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
	        } catch (Throwable e) {
	            e.printStackTrace();
	        }
		
		// Swing widgets must be created on the event dispatch thread, so construction is queued
		// with invokeLater instead of running on the main thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					// An exception thrown while building, such as one from
					// ResourceBundle.getBundle, is printed below, and the window is then never
					// shown.
					final MotorAdjust window = new MotorAdjust();
					window.frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * All setup happens in initialize, and the window stays hidden until main calls setVisible.
	 */
	public MotorAdjust(){
		initialize();
	
	}

	/**
	 * Sets up the model, reads config.json from SettingConfigPath and builds the window.
	 */
	private void initialize()
	{
		// MotorSet and UI_motorSetting must exist before anything below runs, because the config
		// read, the handlers and the layout code all store into them.
		MotorSet = new MotorSetting();
		UI_motorSetting = new UIMotorSetting_motor();
		// Rows follow the order CPR_00, PILAO, other, and columns hold the frame, motor and data
		// limits. Later code picks a row with MotorSet.BoardType and a column such as
		// BT_IDX_FRAMEMAX.
		MotorSet.MotorDataBoundary = new int[][] {
			{MotorSetting.BT_CPR_00_FRAMEMAX, MotorSetting.BT_CPR_00_MOTORMAX, MotorSetting.BT_CPR_00_DATAMAX},
			{MotorSetting.BT_CPR_PILAO_FRAMEMAX, MotorSetting.BT_CPR_PILAO_MOTORMAX, MotorSetting.BT_CPR_PILAO_DATAMAX},
			{MotorSetting.BT_OTHER_FRAMEMAX, MotorSetting.BT_OTHER_MOTORMAX, MotorSetting.BT_OTHER_DATAMAX}};
		// Holds one flag per channel, all false at first, recording which channel is currently
		// switched by the dummy radio buttons.
		MotorSet.DummyMotorStatus = new boolean[MotorSetting.MOTOR_IDX_MAX];
		// Loads the language bundle for en_US. getBundle throws MissingResourceException when no
		// such bundle is on the class path.
		MotorSet.localRes = ResourceBundle.getBundle("language", new Locale("en", "US"));
		// Any result other than 1 leads to fresh arrays sized from the limits in MotorSet. Java
		// fills new int arrays with zeros, so every offset, position, time and enable flag starts
		// at 0.
		if( new ConfigSettingIO().read(MotorSet.SettingConfigPath + "/config.json", MotorSet) != 1 )
		{
			MotorSet.MotorOffsetData = new int[MotorSet.MotorCountPerFrameMax];
			MotorSet.MotorPosData = new int[MotorSet.MotorFrameMax][MotorSet.MotorCountPerFrameMax][MotorSet.MotorDataPerCountMax];
			MotorSet.MotorPosDataTmp = new int[MotorSet.MotorCountPerFrameMax][MotorSet.MotorDataPerCountMax];
		}
		// Port names are collected only here at startup, so a port plugged in later does not
		// appear in the list.
		SerialPort[] commPorts = SerialPort.getCommPorts();
		MotorSet.UartPortStr = new String[commPorts.length];
		for( int ii = 0 ; ii < commPorts.length ; ii++ )
		{
			MotorSet.UartPortStr[ii] = commPorts[ii].getSystemPortName();
		}

		frame = new JFrame();
		frame.setTitle("MotorAdjust");
		frame.setBounds(100, 100, 900, 560);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		final JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		frame.getContentPane().add(tabbedPane, BorderLayout.CENTER);

		JPanel panelSetting = new JPanel();
		tabbedPane.addTab("Setting", null, panelSetting, null);
		// Each tab uses a null layout, so every widget is placed by its own setBounds call.
		panelSetting.setLayout(null);

		JLabel lblUartPort = new JLabel("Uart port");
		lblUartPort.setBounds(20, 20, 100, 20);
		panelSetting.add(lblUartPort);

		// When no ports were found, the combo box is empty, and initialize skips
		// setting_upgradeFrame at startup.
		comboBoxUartPort = new JComboBox(MotorSet.UartPortStr);
		comboBoxUartPort.setBounds(130, 20, 150, 20);
		panelSetting.add(comboBoxUartPort);

		JLabel lblBoardType = new JLabel("Board type");
		lblBoardType.setBounds(20, 50, 100, 20);
		panelSetting.add(lblBoardType);

		comboBoxBoardType = new JComboBox(MotorSet.BoardTypeStr);
		// Each selection, including one made from code by setting_upgradeFrame, stores the index
		// as MotorSet.BoardType and reloads the offset bars. Reloading the bars also resends each
		// offset whose bar value changes.
		comboBoxBoardType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MotorSet.BoardType = comboBoxBoardType.getSelectedIndex();
				offset_upgradeFrame();
			}
		});
		comboBoxBoardType.setBounds(130, 50, 150, 20);
		panelSetting.add(comboBoxBoardType);

		JLabel lblPosMax = new JLabel("Position max");
		lblPosMax.setBounds(20, 80, 100, 20);
		panelSetting.add(lblPosMax);

		textFieldSettingPosMax = new JFormattedTextField();
		textFieldSettingPosMax.setBounds(130, 80, 80, 20);
		panelSetting.add(textFieldSettingPosMax);

		JLabel lblPosMin = new JLabel("Position min");
		lblPosMin.setBounds(20, 110, 100, 20);
		panelSetting.add(lblPosMin);

		textFieldSettingPosMin = new JFormattedTextField();
		textFieldSettingPosMin.setBounds(130, 110, 80, 20);
		panelSetting.add(textFieldSettingPosMin);

		btnSettingConnect = new JButton("Connect");
		btnSettingConnect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The settings are read from the widgets before the port opens, so the begin
				// command below already carries the new limits.
				MotorSet.UartPort = comboBoxUartPort.getSelectedIndex();
				// The fields are relative to MotorPosDef; for example, with MotorPosDef 1000,
				// typing 800 stores 1800. Text that is not an integer throws NumberFormatException
				// before any port is opened.
				MotorSet.MotorPosMax = Integer.valueOf(textFieldSettingPosMax.getText()) + MotorSet.MotorPosDef;
				MotorSet.MotorPosMin = Integer.valueOf(textFieldSettingPosMin.getText()) + MotorSet.MotorPosDef;
				MotorSet.ComPort = SerialPort.getCommPort(MotorSet.UartPortStr[MotorSet.UartPort]);
				// Only the baud rate is set here; no other port parameter is configured.
				MotorSet.ComPort.setBaudRate(MotorSet.UartBaudRate);
				MotorSet.SerialPort_isOpen = MotorSet.ComPort.openPort();
				// The begin command is tried only when the port opened, because && skips the call
				// otherwise.
				if( MotorSet.SerialPort_isOpen && uart_sendBeginCmd() == 0 )
				{
					MotorSet.UartIsConn = 1;
				}
				// UartIsConn is tested rather than the result above. Whenever it is still 0, the
				// port is closed and an error is shown.
				if( MotorSet.UartIsConn == 0 )
				{
					MotorSet.ComPort.closePort();
					MotorSet.SerialPort_isOpen = false;
					JOptionPane.showMessageDialog(null, "Can not connect to " + MotorSet.UartPortStr[MotorSet.UartPort], "Error message", JOptionPane.ERROR_MESSAGE);
					return;
				}
				// Once connected, each channel first gets a fixed command. Then the check boxes
				// are enabled and every supported channel is switched on, and only after that does
				// the timer start polling.
				position_upgradeFrame_FirstMotorAll();
				enable_motorCheckBox(true);
				enable_motor(true);
				updateTimer.start();
			}
		});
		btnSettingConnect.setBounds(20, 150, 120, 25);
		panelSetting.add(btnSettingConnect);

		btnSettingDisconnect = new JButton("Disconnect");
		btnSettingDisconnect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The timer stops first so that no tick writes to the port while it is being
				// closed.
				updateTimer.stop();
				MotorSet.ComPort.closePort();
				MotorSet.SerialPort_isOpen = false;
				MotorSet.UartIsConn = 0;
				enable_motor(false);
				enable_motorCheckBox(false);
			}
		});
		btnSettingDisconnect.setBounds(160, 150, 120, 25);
		panelSetting.add(btnSettingDisconnect);

		MotorOffset = new JPanel();
		tabbedPane.addTab("Offset", null, MotorOffset, null);
		MotorOffset.setLayout(null);

		lblMotorOffsetRange = new JLabel("Offset range: " + MotorSet.MotorOffsetMin + " ~ " + MotorSet.MotorOffsetMax);
		lblMotorOffsetRange.setBounds(10, 10, 200, 25);
		MotorOffset.add(lblMotorOffsetRange);

		btnOffsetSetAllToZero = new JButton("Set all to zero");
		btnOffsetSetAllToZero.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Zeroes every slot up to MotorCountPerFrameMax. offset_upgradeFrame then moves
				// each bar to 0, and each bar whose value changes sends that channel's motor
				// command.
				for( int idx = 0 ; idx < MotorSet.MotorCountPerFrameMax ; idx++ )
				{
					MotorSet.MotorOffsetData[idx] = 0;
				}
				offset_upgradeFrame();
			}
		});
		btnOffsetSetAllToZero.setBounds(450, 10, 150, 25);
		MotorOffset.add(btnOffsetSetAllToZero);

		btnOffsetSave = new JButton("Save offsets");
		btnOffsetSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A cancelled dialog gives null, and then nothing is written.
				String filename = file_choose(true);
				if( filename != null )
					new ConfigSettingIO().writeOffset(filename, MotorSet);
			}
		});
		btnOffsetSave.setBounds(620, 10, 150, 25);
		MotorOffset.add(btnOffsetSave);

		// Each channel passes its zero-based index, so Ch01 is index 0 and Ch26 is index 25,
		// matching the slots of MotorOffsetData.
		labelOffsetCh01 = new JLabel("Ch01");
		textFieldOffsetCh01 = new JFormattedTextField();
		scrollBarOffsetCh01 = new JScrollBar();
		offset_addChannel(0, labelOffsetCh01, textFieldOffsetCh01, scrollBarOffsetCh01);
		labelOffsetCh02 = new JLabel("Ch02");
		textFieldOffsetCh02 = new JFormattedTextField();
		scrollBarOffsetCh02 = new JScrollBar();
		offset_addChannel(1, labelOffsetCh02, textFieldOffsetCh02, scrollBarOffsetCh02);
		labelOffsetCh03 = new JLabel("Ch03");
		textFieldOffsetCh03 = new JFormattedTextField();
		scrollBarOffsetCh03 = new JScrollBar();
		offset_addChannel(2, labelOffsetCh03, textFieldOffsetCh03, scrollBarOffsetCh03);
		labelOffsetCh04 = new JLabel("Ch04");
		textFieldOffsetCh04 = new JFormattedTextField();
		scrollBarOffsetCh04 = new JScrollBar();
		offset_addChannel(3, labelOffsetCh04, textFieldOffsetCh04, scrollBarOffsetCh04);
		labelOffsetCh05 = new JLabel("Ch05");
		textFieldOffsetCh05 = new JFormattedTextField();
		scrollBarOffsetCh05 = new JScrollBar();
		offset_addChannel(4, labelOffsetCh05, textFieldOffsetCh05, scrollBarOffsetCh05);
		labelOffsetCh06 = new JLabel("Ch06");
		textFieldOffsetCh06 = new JFormattedTextField();
		scrollBarOffsetCh06 = new JScrollBar();
		offset_addChannel(5, labelOffsetCh06, textFieldOffsetCh06, scrollBarOffsetCh06);
		labelOffsetCh07 = new JLabel("Ch07");
		textFieldOffsetCh07 = new JFormattedTextField();
		scrollBarOffsetCh07 = new JScrollBar();
		offset_addChannel(6, labelOffsetCh07, textFieldOffsetCh07, scrollBarOffsetCh07);
		labelOffsetCh08 = new JLabel("Ch08");
		textFieldOffsetCh08 = new JFormattedTextField();
		scrollBarOffsetCh08 = new JScrollBar();
		offset_addChannel(7, labelOffsetCh08, textFieldOffsetCh08, scrollBarOffsetCh08);
		labelOffsetCh09 = new JLabel("Ch09");
		textFieldOffsetCh09 = new JFormattedTextField();
		scrollBarOffsetCh09 = new JScrollBar();
		offset_addChannel(8, labelOffsetCh09, textFieldOffsetCh09, scrollBarOffsetCh09);
		labelOffsetCh10 = new JLabel("Ch10");
		textFieldOffsetCh10 = new JFormattedTextField();
		scrollBarOffsetCh10 = new JScrollBar();
		offset_addChannel(9, labelOffsetCh10, textFieldOffsetCh10, scrollBarOffsetCh10);
		labelOffsetCh11 = new JLabel("Ch11");
		textFieldOffsetCh11 = new JFormattedTextField();
		scrollBarOffsetCh11 = new JScrollBar();
		offset_addChannel(10, labelOffsetCh11, textFieldOffsetCh11, scrollBarOffsetCh11);
		labelOffsetCh12 = new JLabel("Ch12");
		textFieldOffsetCh12 = new JFormattedTextField();
		scrollBarOffsetCh12 = new JScrollBar();
		offset_addChannel(11, labelOffsetCh12, textFieldOffsetCh12, scrollBarOffsetCh12);
		labelOffsetCh13 = new JLabel("Ch13");
		textFieldOffsetCh13 = new JFormattedTextField();
		scrollBarOffsetCh13 = new JScrollBar();
		offset_addChannel(12, labelOffsetCh13, textFieldOffsetCh13, scrollBarOffsetCh13);
		labelOffsetCh14 = new JLabel("Ch14");
		textFieldOffsetCh14 = new JFormattedTextField();
		scrollBarOffsetCh14 = new JScrollBar();
		offset_addChannel(13, labelOffsetCh14, textFieldOffsetCh14, scrollBarOffsetCh14);
		labelOffsetCh15 = new JLabel("Ch15");
		textFieldOffsetCh15 = new JFormattedTextField();
		scrollBarOffsetCh15 = new JScrollBar();
		offset_addChannel(14, labelOffsetCh15, textFieldOffsetCh15, scrollBarOffsetCh15);
		labelOffsetCh16 = new JLabel("Ch16");
		textFieldOffsetCh16 = new JFormattedTextField();
		scrollBarOffsetCh16 = new JScrollBar();
		offset_addChannel(15, labelOffsetCh16, textFieldOffsetCh16, scrollBarOffsetCh16);
		labelOffsetCh17 = new JLabel("Ch17");
		textFieldOffsetCh17 = new JFormattedTextField();
		scrollBarOffsetCh17 = new JScrollBar();
		offset_addChannel(16, labelOffsetCh17, textFieldOffsetCh17, scrollBarOffsetCh17);
		labelOffsetCh18 = new JLabel("Ch18");
		textFieldOffsetCh18 = new JFormattedTextField();
		scrollBarOffsetCh18 = new JScrollBar();
		offset_addChannel(17, labelOffsetCh18, textFieldOffsetCh18, scrollBarOffsetCh18);
		labelOffsetCh19 = new JLabel("Ch19");
		textFieldOffsetCh19 = new JFormattedTextField();
		scrollBarOffsetCh19 = new JScrollBar();
		offset_addChannel(18, labelOffsetCh19, textFieldOffsetCh19, scrollBarOffsetCh19);
		labelOffsetCh20 = new JLabel("Ch20");
		textFieldOffsetCh20 = new JFormattedTextField();
		scrollBarOffsetCh20 = new JScrollBar();
		offset_addChannel(19, labelOffsetCh20, textFieldOffsetCh20, scrollBarOffsetCh20);
		labelOffsetCh21 = new JLabel("Ch21");
		textFieldOffsetCh21 = new JFormattedTextField();
		scrollBarOffsetCh21 = new JScrollBar();
		offset_addChannel(20, labelOffsetCh21, textFieldOffsetCh21, scrollBarOffsetCh21);
		labelOffsetCh22 = new JLabel("Ch22");
		textFieldOffsetCh22 = new JFormattedTextField();
		scrollBarOffsetCh22 = new JScrollBar();
		offset_addChannel(21, labelOffsetCh22, textFieldOffsetCh22, scrollBarOffsetCh22);
		labelOffsetCh23 = new JLabel("Ch23");
		textFieldOffsetCh23 = new JFormattedTextField();
		scrollBarOffsetCh23 = new JScrollBar();
		offset_addChannel(22, labelOffsetCh23, textFieldOffsetCh23, scrollBarOffsetCh23);
		labelOffsetCh24 = new JLabel("Ch24");
		textFieldOffsetCh24 = new JFormattedTextField();
		scrollBarOffsetCh24 = new JScrollBar();
		offset_addChannel(23, labelOffsetCh24, textFieldOffsetCh24, scrollBarOffsetCh24);
		labelOffsetCh25 = new JLabel("Ch25");
		textFieldOffsetCh25 = new JFormattedTextField();
		scrollBarOffsetCh25 = new JScrollBar();
		offset_addChannel(24, labelOffsetCh25, textFieldOffsetCh25, scrollBarOffsetCh25);
		labelOffsetCh26 = new JLabel("Ch26");
		textFieldOffsetCh26 = new JFormattedTextField();
		scrollBarOffsetCh26 = new JScrollBar();
		offset_addChannel(25, labelOffsetCh26, textFieldOffsetCh26, scrollBarOffsetCh26);

		MotorPosition = new JPanel();
		tabbedPane.addTab("Position", null, MotorPosition, null);
		MotorPosition.setLayout(null);

		JLabel lblFrame = new JLabel("Frame");
		lblFrame.setBounds(10, 10, 45, 25);
		MotorPosition.add(lblFrame);

		// Starts at frame 0 so that the startup call to position_upgradeFrame has a number to
		// parse.
		FrameCntText = new JFormattedTextField();
		FrameCntText.setText("0");
		FrameCntText.setBounds(55, 10, 50, 25);
		MotorPosition.add(FrameCntText);

		btnReadFrame = new JButton("Read");
		btnReadFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Read loads the typed frame from MotorPosData into the working copy, then redraws
				// and resends every channel.
				position_upgradeFrame();
			}
		});
		btnReadFrame.setBounds(110, 10, 75, 25);
		MotorPosition.add(btnReadFrame);

		btnWriteFrame = new JButton("Write");
		btnWriteFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Write stores the working copy into MotorPosData at the typed frame; nothing is
				// sent to the board.
				position_writeMotorDataToTmp();
			}
		});
		btnWriteFrame.setBounds(190, 10, 75, 25);
		MotorPosition.add(btnWriteFrame);

		JLabel lblAll = new JLabel("All");
		lblAll.setBounds(300, 10, 25, 25);
		MotorPosition.add(lblAll);

		final JFormattedTextField textFieldPosAll = new JFormattedTextField();
		textFieldPosAll.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				// Only Enter applies the value; any other key returns at once.
				if( e.getKeyChar() != '\n' )
					return;
				for( int idx = 0 ; idx < MotorSetting.MOTOR_IDX_MAX ; idx++ )
				{
					// Channels the current board does not support are skipped. The text is parsed
					// again for each channel and is relative to MotorPosDef, like the per-channel
					// fields.
					if( BoardType_checkBoardType(idx) == 1 )
						PosPositionAllEventUpdate_keyReleased(UI_motorSetting.posScrollBar[idx], UI_motorSetting.posFormatTextField[idx], idx, Integer.valueOf(textFieldPosAll.getText()));
				}
			}
		});
		textFieldPosAll.setBounds(330, 10, 50, 25);
		MotorPosition.add(textFieldPosAll);

		final JFormattedTextField textFieldSpeedAll = new JFormattedTextField();
		textFieldSpeedAll.setBounds(385, 10, 50, 25);
		MotorPosition.add(textFieldSpeedAll);

		btnSpeedAll = new JButton("Set time");
		btnSpeedAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Sets the same time on each channel the current board supports. Nothing is sent
				// until that channel's next position or enable change.
				for( int idx = 0 ; idx < MotorSetting.MOTOR_IDX_MAX ; idx++ )
				{
					if( BoardType_checkBoardType(idx) == 1 )
						PosSpeedAllEventUpdate_keyReleased(UI_motorSetting.speedFormatTextField[idx], idx, Integer.valueOf(textFieldSpeedAll.getText()));
				}
			}
		});
		btnSpeedAll.setBounds(440, 10, 100, 25);
		MotorPosition.add(btnSpeedAll);

		btnDummy = new JButton("Dummy off");
		btnDummy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each press flips dummy mode. Leaving it powers the last selected motor back to
				// its stored position if that motor was switched, then clears all radio
				// selections.
				MotorSet.isDummyMode = !MotorSet.isDummyMode;
				if( !MotorSet.isDummyMode )
				{
					// The position and time sent here are the absolute values held in
					// MotorPosDataTmp, sent with isEnable 1.
					if( MotorSet.DummyMotorStatus[MotorSet.DummyModeSelect] )
						uart_DummyMode_sendPowerMode(MotorSet.DummyModeSelect, 1, MotorSet.MotorPosDataTmp[MotorSet.DummyModeSelect][MotorSetting.MOTORDATA_POS], MotorSet.MotorPosDataTmp[MotorSet.DummyModeSelect][MotorSetting.MOTORDATA_TIME]);
					MotorSet.DummyMotorStatus[MotorSet.DummyModeSelect] = false;
					DummyModeRadioSelectClearAll();
				}
				for( int idx = 0 ; idx < MotorSetting.MOTOR_IDX_MAX ; idx++ )
				{
					// A radio button is usable only while dummy mode is on, and only for a channel
					// the board supports.
					UI_motorSetting.dummyRadioButton[idx].setEnabled(MotorSet.isDummyMode && BoardType_checkBoardType(idx) == 1);
				}
				btnDummy.setText(MotorSet.isDummyMode ? "Dummy on" : "Dummy off");
			}
		});
		btnDummy.setBounds(700, 10, 150, 25);
		MotorPosition.add(btnDummy);

		// Widgets are first created into their ChNN fields; ui_motorSettingInit then copies them
		// into the UI_motorSetting arrays.
		checkBoxCh01 = new JCheckBox("Ch01");
		radioButtonCh01 = new JRadioButton("");
		textFieldPosCh01 = new JFormattedTextField();
		textFieldPosTimeCh01 = new JFormattedTextField();
		scrollBarPosCh01 = new JScrollBar();
		checkBoxCh02 = new JCheckBox("Ch02");
		radioButtonCh02 = new JRadioButton("");
		textFieldPosCh02 = new JFormattedTextField();
		textFieldPosTimeCh02 = new JFormattedTextField();
		scrollBarPosCh02 = new JScrollBar();
		checkBoxCh03 = new JCheckBox("Ch03");
		radioButtonCh03 = new JRadioButton("");
		textFieldPosCh03 = new JFormattedTextField();
		textFieldPosTimeCh03 = new JFormattedTextField();
		scrollBarPosCh03 = new JScrollBar();
		checkBoxCh04 = new JCheckBox("Ch04");
		radioButtonCh04 = new JRadioButton("");
		textFieldPosCh04 = new JFormattedTextField();
		textFieldPosTimeCh04 = new JFormattedTextField();
		scrollBarPosCh04 = new JScrollBar();
		checkBoxCh05 = new JCheckBox("Ch05");
		radioButtonCh05 = new JRadioButton("");
		textFieldPosCh05 = new JFormattedTextField();
		textFieldPosTimeCh05 = new JFormattedTextField();
		scrollBarPosCh05 = new JScrollBar();
		checkBoxCh06 = new JCheckBox("Ch06");
		radioButtonCh06 = new JRadioButton("");
		textFieldPosCh06 = new JFormattedTextField();
		textFieldPosTimeCh06 = new JFormattedTextField();
		scrollBarPosCh06 = new JScrollBar();
		checkBoxCh07 = new JCheckBox("Ch07");
		radioButtonCh07 = new JRadioButton("");
		textFieldPosCh07 = new JFormattedTextField();
		textFieldPosTimeCh07 = new JFormattedTextField();
		scrollBarPosCh07 = new JScrollBar();
		checkBoxCh08 = new JCheckBox("Ch08");
		radioButtonCh08 = new JRadioButton("");
		textFieldPosCh08 = new JFormattedTextField();
		textFieldPosTimeCh08 = new JFormattedTextField();
		scrollBarPosCh08 = new JScrollBar();
		checkBoxCh09 = new JCheckBox("Ch09");
		radioButtonCh09 = new JRadioButton("");
		textFieldPosCh09 = new JFormattedTextField();
		textFieldPosTimeCh09 = new JFormattedTextField();
		scrollBarPosCh09 = new JScrollBar();
		checkBoxCh10 = new JCheckBox("Ch10");
		radioButtonCh10 = new JRadioButton("");
		textFieldPosCh10 = new JFormattedTextField();
		textFieldPosTimeCh10 = new JFormattedTextField();
		scrollBarPosCh10 = new JScrollBar();
		checkBoxCh11 = new JCheckBox("Ch11");
		radioButtonCh11 = new JRadioButton("");
		textFieldPosCh11 = new JFormattedTextField();
		textFieldPosTimeCh11 = new JFormattedTextField();
		scrollBarPosCh11 = new JScrollBar();
		checkBoxCh12 = new JCheckBox("Ch12");
		radioButtonCh12 = new JRadioButton("");
		textFieldPosCh12 = new JFormattedTextField();
		textFieldPosTimeCh12 = new JFormattedTextField();
		scrollBarPosCh12 = new JScrollBar();
		checkBoxCh13 = new JCheckBox("Ch13");
		radioButtonCh13 = new JRadioButton("");
		textFieldPosCh13 = new JFormattedTextField();
		textFieldPosTimeCh13 = new JFormattedTextField();
		scrollBarPosCh13 = new JScrollBar();
		checkBoxCh14 = new JCheckBox("Ch14");
		radioButtonCh14 = new JRadioButton("");
		textFieldPosCh14 = new JFormattedTextField();
		textFieldPosTimeCh14 = new JFormattedTextField();
		scrollBarPosCh14 = new JScrollBar();
		checkBoxCh15 = new JCheckBox("Ch15");
		radioButtonCh15 = new JRadioButton("");
		textFieldPosCh15 = new JFormattedTextField();
		textFieldPosTimeCh15 = new JFormattedTextField();
		scrollBarPosCh15 = new JScrollBar();
		checkBoxCh16 = new JCheckBox("Ch16");
		radioButtonCh16 = new JRadioButton("");
		textFieldPosCh16 = new JFormattedTextField();
		textFieldPosTimeCh16 = new JFormattedTextField();
		scrollBarPosCh16 = new JScrollBar();
		checkBoxCh17 = new JCheckBox("Ch17");
		radioButtonCh17 = new JRadioButton("");
		textFieldPosCh17 = new JFormattedTextField();
		textFieldPosTimeCh17 = new JFormattedTextField();
		scrollBarPosCh17 = new JScrollBar();
		checkBoxCh18 = new JCheckBox("Ch18");
		radioButtonCh18 = new JRadioButton("");
		textFieldPosCh18 = new JFormattedTextField();
		textFieldPosTimeCh18 = new JFormattedTextField();
		scrollBarPosCh18 = new JScrollBar();
		checkBoxCh19 = new JCheckBox("Ch19");
		radioButtonCh19 = new JRadioButton("");
		textFieldPosCh19 = new JFormattedTextField();
		textFieldPosTimeCh19 = new JFormattedTextField();
		scrollBarPosCh19 = new JScrollBar();
		checkBoxCh20 = new JCheckBox("Ch20");
		radioButtonCh20 = new JRadioButton("");
		textFieldPosCh20 = new JFormattedTextField();
		textFieldPosTimeCh20 = new JFormattedTextField();
		scrollBarPosCh20 = new JScrollBar();
		checkBoxCh21 = new JCheckBox("Ch21");
		radioButtonCh21 = new JRadioButton("");
		textFieldPosCh21 = new JFormattedTextField();
		textFieldPosTimeCh21 = new JFormattedTextField();
		scrollBarPosCh21 = new JScrollBar();
		checkBoxCh22 = new JCheckBox("Ch22");
		radioButtonCh22 = new JRadioButton("");
		textFieldPosCh22 = new JFormattedTextField();
		textFieldPosTimeCh22 = new JFormattedTextField();
		scrollBarPosCh22 = new JScrollBar();
		checkBoxCh23 = new JCheckBox("Ch23");
		radioButtonCh23 = new JRadioButton("");
		textFieldPosCh23 = new JFormattedTextField();
		textFieldPosTimeCh23 = new JFormattedTextField();
		scrollBarPosCh23 = new JScrollBar();
		checkBoxCh24 = new JCheckBox("Ch24");
		radioButtonCh24 = new JRadioButton("");
		textFieldPosCh24 = new JFormattedTextField();
		textFieldPosTimeCh24 = new JFormattedTextField();
		scrollBarPosCh24 = new JScrollBar();
		checkBoxCh25 = new JCheckBox("Ch25");
		radioButtonCh25 = new JRadioButton("");
		textFieldPosCh25 = new JFormattedTextField();
		textFieldPosTimeCh25 = new JFormattedTextField();
		scrollBarPosCh25 = new JScrollBar();
		checkBoxCh26 = new JCheckBox("Ch26");
		radioButtonCh26 = new JRadioButton("");
		textFieldPosCh26 = new JFormattedTextField();
		textFieldPosTimeCh26 = new JFormattedTextField();
		scrollBarPosCh26 = new JScrollBar();
		// Must run after every ChNN widget exists and before position_addChannel, which reads the
		// arrays this call fills.
		ui_motorSettingInit();
		// Tab order alternates position and time fields, so the array holds two entries per
		// channel: slot 2k holds channel k's position field and slot 2k+1 holds its time field.
		Component[] focusOrder = new Component[2 * MotorSetting.MOTOR_IDX_MAX];
		for( int idx = 0 ; idx < MotorSetting.MOTOR_IDX_MAX ; idx++ )
		{
			position_addChannel(idx);
			focusOrder[idx*2] = UI_motorSetting.posFormatTextField[idx];
			focusOrder[idx*2+1] = UI_motorSetting.speedFormatTextField[idx];
		}
		// Marking the panel as a traversal policy provider lets it apply this order to its own
		// children without being a focus cycle root.
		MotorPosition.setFocusTraversalPolicy(new ArrayFocusTraversalPolicy(focusOrder));
		MotorPosition.setFocusTraversalPolicyProvider(true);

		MotorSensor = new JPanel();
		tabbedPane.addTab("Sensor", null, MotorSensor, null);
		MotorSensor.setLayout(null);

		lblSensorId = new JLabel("Sensor ID");
		lblSensorId.setBounds(20, 20, 100, 20);
		MotorSensor.add(lblSensorId);

		textFieldSensorId = new JFormattedTextField();
		textFieldSensorId.setText("0");
		textFieldSensorId.setBounds(130, 20, 80, 20);
		MotorSensor.add(textFieldSensorId);

		lblSensorValue = new JLabel("Sensor value");
		lblSensorValue.setBounds(20, 50, 100, 20);
		MotorSensor.add(lblSensorValue);

		textFieldSensorVal = new JFormattedTextField();
		textFieldSensorVal.setEditable(false);
		textFieldSensorVal.setBounds(130, 50, 80, 20);
		MotorSensor.add(textFieldSensorVal);

		btnStartGetSensorVal = new JButton("Start");
		btnStartGetSensorVal.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only stores the ID and raises the flag. The timer sends the sensor command on
				// its next tick, and the timer runs only while connected.
				MotorSet.SensorID = Integer.valueOf(textFieldSensorId.getText());
				MotorSet.isSensorEnable = true;
			}
		});
		btnStartGetSensorVal.setBounds(20, 90, 90, 25);
		MotorSensor.add(btnStartGetSensorVal);

		btnStopGetSensorVal = new JButton("Stop");
		btnStopGetSensorVal.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The flag is lowered first so the timer stops polling, and then the command is
				// sent with isEnable 0 for the same ID.
				MotorSet.isSensorEnable = false;
				uart_sendSensorCmd(MotorSet.SensorID, 0);
			}
		});
		btnStopGetSensorVal.setBounds(120, 90, 90, 25);
		MotorSensor.add(btnStopGetSensorVal);

		JMenuBar menuBar = new JMenuBar();
		frame.setJMenuBar(menuBar);

		JMenu mnFile = new JMenu("File");
		menuBar.add(mnFile);

		JMenuItem mntmOpen = new JMenuItem("Open...");
		mntmOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Reads a whole setting file into MotorSet, then refreshes the offsets and the
				// typed frame from the new data. A cancelled dialog changes nothing.
				String filename = file_choose(false);
				if( filename == null )
					return;
				new ConfigSettingIO().read(filename, MotorSet);
				offset_upgradeFrame();
				position_upgradeFrame();
			}
		});
		mnFile.add(mntmOpen);

		JMenuItem mntmSave = new JMenuItem("Save...");
		mntmSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String filename = file_choose(true);
				if( filename != null )
					new ConfigSettingIO().write(filename, MotorSet);
			}
		});
		mnFile.add(mntmSave);

		JMenuItem mntmOpenFrame = new JMenuItem("Open frame...");
		mntmOpenFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String filename = file_choose(false);
				if( filename == null )
					return;
				// Loads one frame from the file into the frame number typed in FrameCntText, then
				// shows that frame.
				new ConfigSettingIO().readOneFrame(filename, MotorSet, Integer.valueOf(FrameCntText.getText()));
				position_upgradeFrame();
			}
		});
		mnFile.add(mntmOpenFrame);

		JMenuItem mntmSaveFrame = new JMenuItem("Save frame...");
		mntmSaveFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String filename = file_choose(true);
				if( filename != null )
					new ConfigSettingIO().writeOneFrame(filename, MotorSet);
			}
		});
		mnFile.add(mntmSaveFrame);

		JMenuItem mntmOpenOffsets = new JMenuItem("Open offsets...");
		mntmOpenOffsets.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String filename = file_choose(false);
				if( filename == null )
					return;
				new ConfigSettingIO().readOffset(filename, MotorSet);
				offset_upgradeFrame();
			}
		});
		mnFile.add(mntmOpenOffsets);

		// Both export items only choose a file name here; the content is written by
		// ConfigSettingIO.
		JMenuItem mntmExport = new JMenuItem("Export motor.h...");
		mntmExport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String filename = file_choose(true);
				if( filename != null )
					new ConfigSettingIO().writeExport(filename, MotorSet);
			}
		});
		mnFile.add(mntmExport);

		JMenuItem mntmExportEx = new JMenuItem("Export motor.h, board's motors...");
		mntmExportEx.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String filename = file_choose(true);
				if( filename != null )
					new ConfigSettingIO().writeExportEx(filename, MotorSet);
			}
		});
		mnFile.add(mntmExportEx);

		// Fires every 200 ms on the event dispatch thread. Each tick can block for 20 ms per
		// serial attempt inside the send methods.
		updateTimer = new Timer(200, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// about once a second
				if( ++MotorSet.timer_ackCnt >= 5 )
				{
					// Resetting to 0 at the fifth tick makes the keep-alive go out every 5 × 200
					// ms = 1000 ms. Its result is ignored.
					MotorSet.timer_ackCnt = 0;
					uart_sendAckCmd();
				}
				// The field is updated only when the sensor send returns 0, so a missed reply
				// leaves the last value on screen.
				if( MotorSet.isSensorEnable && uart_sendSensorCmd(MotorSet.SensorID, 1) == 0 )
					textFieldSensorVal.setText(Integer.toString(MotorSet.SensorData));
				// Polls the selected motor only while dummy mode is on and that motor is switched
				// by its radio button. A successful read copies the reading into the channel's
				// field and working copy.
				if( MotorSet.isDummyMode && MotorSet.DummyMotorStatus[MotorSet.DummyModeSelect] && uart_DummyMode_readPosition(MotorSet.DummyModeSelect) == 0 )
					PosPositionDummyModeUpdate(MotorSet.DummyModeSelect);
			}
		});

		// Index 0 is the Setting tab, which was added first, so returning to it reloads its fields
		// from MotorSet.
		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if( tabbedPane.getSelectedIndex() == 0 )
					setting_upgradeFrame();
			}
		});
		// JComboBox.setSelectedIndex throws IllegalArgumentException on an empty list for any
		// index other than -1. The Setting fields are therefore loaded only when a port exists.
		if( MotorSet.UartPortStr.length > 0 )
			setting_upgradeFrame();
		// Loads the offsets and the typed frame into the widgets. While SerialPort_isOpen is
		// false, the motor commands these refreshes send end in uart_sendCmd with -2 and nothing
		// is written.
		offset_upgradeFrame();
		position_upgradeFrame();
	}

	/**
	 * Places one channel's widgets of the Position tab, taken from UI_motorSetting, in two
	 * columns of 13, and joins each to the method that handles it.
	 */
	private void position_addChannel(final int idx)
	{
		// Channels 0 to 12 fill the left column and 13 to 25 the right one, 440 pixels apart, with
		// rows 30 pixels apart; for idx 14, x = 10 + 1 × 440 = 450 and y = 50 + 1 × 30 = 80.
		int x = 10 + (idx / 13) * 440;
		int y = 50 + (idx % 13) * 30;

		// Check boxes stay disabled until Connect calls enable_motorCheckBox(true).
		UI_motorSetting.motorCheckBox[idx].setEnabled(false);
		UI_motorSetting.motorCheckBox[idx].addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				position_upgradeCheckBox(idx);
			}
		});
		UI_motorSetting.motorCheckBox[idx].setBounds(x, y, 60, 23);
		MotorPosition.add(UI_motorSetting.motorCheckBox[idx]);

		// Radio buttons stay disabled until the Dummy button turns dummy mode on. They share no
		// ButtonGroup, so PosPositionDummyModeChangeMotor clears the previous one itself, and a
		// second click on a selected button deselects it.
		UI_motorSetting.dummyRadioButton[idx].setEnabled(false);
		UI_motorSetting.dummyRadioButton[idx].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PosPositionDummyModeChangeMotor(idx, UI_motorSetting.dummyRadioButton[idx]);
			}
		});
		UI_motorSetting.dummyRadioButton[idx].setBounds(x + 60, y, 25, 23);
		MotorPosition.add(UI_motorSetting.dummyRadioButton[idx]);

		// Enter applies the typed position, and focusLost applies it again when the field is left,
		// so the same value can be sent twice.
		UI_motorSetting.posFormatTextField[idx].addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				PosPositionEventUpdate_keyReleased(UI_motorSetting.posFormatTextField[idx], UI_motorSetting.posScrollBar[idx], e, idx);
			}
		});
		UI_motorSetting.posFormatTextField[idx].addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				PosPositionEventUpdate_focusLost(UI_motorSetting.posFormatTextField[idx], UI_motorSetting.posScrollBar[idx], idx);
			}
		});
		UI_motorSetting.posFormatTextField[idx].setBounds(x + 90, y, 50, 23);
		MotorPosition.add(UI_motorSetting.posFormatTextField[idx]);

		UI_motorSetting.speedFormatTextField[idx].addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				PosSpeedEventUpdate_keyReleased(UI_motorSetting.speedFormatTextField[idx], e, idx);
			}
		});
		UI_motorSetting.speedFormatTextField[idx].addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				PosSpeedEventUpdate_focusLost(UI_motorSetting.speedFormatTextField[idx], idx);
			}
		});
		UI_motorSetting.speedFormatTextField[idx].setBounds(x + 145, y, 50, 23);
		MotorPosition.add(UI_motorSetting.speedFormatTextField[idx]);

		// An extent of 0 lets the bar reach its maximum; with a larger visible amount, the highest
		// reachable value would be the maximum minus that amount.
		UI_motorSetting.posScrollBar[idx].setOrientation(JScrollBar.HORIZONTAL);
		UI_motorSetting.posScrollBar[idx].setVisibleAmount(0);
		// Every value change, whether by hand or by code, ends in
		// position_upgradeScrollBarPosition. That method stores the value unless a frame refresh
		// is running, and it sends the channel in either case.
		UI_motorSetting.posScrollBar[idx].addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				position_upgradeScrollBarPosition(idx);
			}
		});
		UI_motorSetting.posScrollBar[idx].setBounds(x + 200, y, 220, 23);
		MotorPosition.add(UI_motorSetting.posScrollBar[idx]);
	}

	/**
	 * Places one channel's widgets of the Offset tab: a moved bar stores its offset and sends the
	 * motor again, Enter in the field moves the bar.
	 */
	private void offset_addChannel(final int idx, JLabel label, final JFormattedTextField textField, final JScrollBar scrollBar)
	{
		// Uses the same two-column grid as position_addChannel, so channel rows line up between
		// the Offset and Position tabs.
		int x = 10 + (idx / 13) * 440;
		int y = 50 + (idx % 13) * 30;

		label.setBounds(x, y, 40, 23);
		MotorOffset.add(label);

		// JScrollBar clamps the value to its range. When the value changes, the bar's listener
		// then rewrites this field with the clamped value.
		textField.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if( e.getKeyChar() == '\n' )
					scrollBar.setValue(Integer.valueOf(textField.getText()));
			}
		});
		textField.setBounds(x + 45, y, 50, 23);
		MotorOffset.add(textField);

		scrollBar.setOrientation(JScrollBar.HORIZONTAL);
		// Sets the value to MotorOffsetDef with an extent of 0 and a range of MotorOffsetMin to
		// MotorOffsetMax, so the bar can reach MotorOffsetMax itself.
		scrollBar.setValues(MotorSet.MotorOffsetDef, 0, MotorSet.MotorOffsetMin, MotorSet.MotorOffsetMax);
		scrollBar.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				// The offset is saved before the send because uart_genCmdByMotor adds
				// MotorOffsetData[idx] to the position it sends.
				MotorSet.MotorOffsetData[idx] = scrollBar.getValue();
				textField.setText(Integer.toString(scrollBar.getValue()));
				// The command uses the channel's current working-copy position, enable flag and
				// time, so moving an offset bar sends the combined position at once.
				uart_sendMotorCmd(MotorSet.MotorFramCnt, idx);
			}
		});
		scrollBar.setBounds(x + 100, y, 320, 23);
		MotorOffset.add(scrollBar);
	}

	/**
	 * Asks for a file in SettingConfigPath; returns its path, or null when the user cancels.
	 */
	private String file_choose(boolean isSave)
	{
		// The chooser starts in SettingConfigPath, the same folder the startup config is read
		// from.
		JFileChooser fileChooser = new JFileChooser(MotorSet.SettingConfigPath);
		int ret = isSave ? fileChooser.showSaveDialog(frame) : fileChooser.showOpenDialog(frame);
		if( ret != JFileChooser.APPROVE_OPTION )
			return null;
		return fileChooser.getSelectedFile().getPath();
	}

	//放置每個CHBar的相關物件
	public void ui_motorSettingInit()
	{
		// Arrays are sized MOTOR_IDX_MAX, but only slots 0 to 25 are filled below. Every loop that
		// runs up to MOTOR_IDX_MAX expects a widget in each slot.
		UI_motorSetting.motorCheckBox = new JCheckBox[MotorSetting.MOTOR_IDX_MAX];
		UI_motorSetting.dummyRadioButton = new JRadioButton[MotorSetting.MOTOR_IDX_MAX];
		UI_motorSetting.posFormatTextField = new JFormattedTextField[MotorSetting.MOTOR_IDX_MAX];
		UI_motorSetting.speedFormatTextField = new JFormattedTextField[MotorSetting.MOTOR_IDX_MAX];
		UI_motorSetting.posScrollBar = new JScrollBar[MotorSetting.MOTOR_IDX_MAX];
			
		// The indexes 00 to 07 are octal literals in Java and equal 0 to 7, so slot k still holds
		// channel k+1.
		UI_motorSetting.motorCheckBox[00] = checkBoxCh01;
        UI_motorSetting.dummyRadioButton[00] = radioButtonCh01;
        UI_motorSetting.posFormatTextField[00] = textFieldPosCh01;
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
        
        // From 8 on, the indexes drop the leading zero, because 08 and 09 are not valid octal
        // literals and would not compile.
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
		// UartPort must be an index within the port list found at startup; initialize calls this
		// method only when that list is non-empty.
		comboBoxUartPort.setSelectedIndex(MotorSet.UartPort);
		// This selection runs the board-type listener, which stores BoardType again and refreshes
		// the Offset tab.
		comboBoxBoardType.setSelectedIndex(MotorSet.BoardType);		
		// Limits are shown relative to MotorPosDef, and Connect adds it back, so the values
		// round-trip unchanged; with MotorPosDef 1000, a stored 1800 shows as 800.
		textFieldSettingPosMax.setText(Integer.toString(MotorSet.MotorPosMax- MotorSet.MotorPosDef));
		textFieldSettingPosMin.setText(Integer.toString(MotorSet.MotorPosMin- MotorSet.MotorPosDef));
	}

	/**
	 * Copies MotorOffsetData into the offset bars and fields and colours the bars for the current
	 * board. Each bar whose value changes fires its listener, which stores the same value and
	 * sends that channel's motor command.
	 */
	public void offset_upgradeFrame()
	{
		// MotorOffsetData must hold at least 26 entries, because indexes up to 25 are read.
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

		// For CPR_00, channels 1 to 16 are drawn blue and 17 to 26 grey. Only the colour changes,
		// and grey bars still accept input.
		if( MotorSet.BoardType == MotorSetting.BT_CPR_00 )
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
		else if( MotorSet.BoardType == MotorSetting.BT_PILAO )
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

			// PILAO differs from CPR_00 only in channels 18 and 22, which are also blue here. Any
			// other board type keeps the colours set by the previous call.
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
	 * Sends one fixed command to each channel after Connect without waiting for replies.
	 * PosFrameUpdate is raised while it runs, as in position_upgradeFrame.
	 */
	public void position_upgradeFrame_FirstMotorAll()
	{
		MotorSet.PosFrameUpdate = true;
		frame.setCursor(waitCursor);
		// The loop runs up to MotorCountPerFrameMax, and each index goes into the two-digit motor
		// field of the command.
		for( int ii=0 ; ii < MotorSet.MotorCountPerFrameMax ; ii++ )
		{
			uart_sendMotorCmd_FirstEnableAll(ii);
		}
		frame.setCursor(defaultCursor); //turn off the wait cursor
		MotorSet.PosFrameUpdate = false;
	}

	/**
	 * Copies MotorPosDataTmp into MotorPosData at the typed frame number, covering enable,
	 * position and time.
	 */
	public void position_writeMotorDataToTmp()
	{
		int frameCnt = 0;
		// Valid frames run from 0 to one less than the current board's frame limit in
		// MotorDataBoundary. For example, with a limit of 20, frame 19 passes, while frame 20
		// shows the error and copies nothing.
		if( (frameCnt = Integer.valueOf(FrameCntText.getText())) >= MotorSet.MotorDataBoundary[MotorSet.BoardType][MotorSetting.BT_IDX_FRAMEMAX] || frameCnt < 0 ) 
		{
			JOptionPane.showMessageDialog(null, "frame No. over limit", "Error message", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The accepted number becomes MotorFramCnt, which later motor commands pass along.
		MotorSet.MotorFramCnt = frameCnt;

		// Only the enable, position and time slots are copied; any other entries in a channel's
		// data are left alone.
		for( int ii = 0 ; ii < MotorSet.MotorCountPerFrameMax ; ii++ )
		{
			MotorSet.MotorPosData[frameCnt][ii][MotorSetting.MOTORDATA_ENABLE] = MotorSet.MotorPosDataTmp[ii][MotorSetting.MOTORDATA_ENABLE];
			MotorSet.MotorPosData[frameCnt][ii][MotorSetting.MOTORDATA_POS] = MotorSet.MotorPosDataTmp[ii][MotorSetting.MOTORDATA_POS];
			MotorSet.MotorPosData[frameCnt][ii][MotorSetting.MOTORDATA_TIME] = MotorSet.MotorPosDataTmp[ii][MotorSetting.MOTORDATA_TIME];
		}
	}

	/**
	 * Does the reverse of position_writeMotorDataToTmp: it loads the typed frame from MotorPosData
	 * into MotorPosDataTmp, under the same range check.
	 */
	public void position_readMotorDataToTmp()
	{
		int frameCnt = 0;
		if( (frameCnt = Integer.valueOf(FrameCntText.getText())) >= MotorSet.MotorDataBoundary[MotorSet.BoardType][MotorSetting.BT_IDX_FRAMEMAX] || frameCnt < 0 ) 
		{
			JOptionPane.showMessageDialog(null, "frame No. over limit", "Error message", JOptionPane.ERROR_MESSAGE);
			return; 
		}

		MotorSet.MotorFramCnt = frameCnt;

		for( int ii = 0 ; ii < MotorSet.MotorCountPerFrameMax ; ii++ )
		{
			MotorSet.MotorPosDataTmp[ii][MotorSetting.MOTORDATA_ENABLE] = MotorSet.MotorPosData[frameCnt][ii][MotorSetting.MOTORDATA_ENABLE];
			MotorSet.MotorPosDataTmp[ii][MotorSetting.MOTORDATA_POS] = MotorSet.MotorPosData[frameCnt][ii][MotorSetting.MOTORDATA_POS];
			MotorSet.MotorPosDataTmp[ii][MotorSetting.MOTORDATA_TIME] = MotorSet.MotorPosData[frameCnt][ii][MotorSetting.MOTORDATA_TIME];
		}
	}

	/**
	 * Redraws the Position tab from the typed frame: it checks the number, loads the frame into
	 * the working copy, then updates the widgets and sends each channel.
	 */
	public void position_upgradeFrame()
	{
		// Checks the frame number before setting the wait cursor, so an out-of-range number shows
		// one error and leaves the widgets as they were; position_readMotorDataToTmp then checks
		// it again.
		if( Integer.valueOf(FrameCntText.getText()) >= MotorSet.MotorDataBoundary[MotorSet.BoardType][MotorSetting.BT_IDX_FRAMEMAX] || Integer.valueOf(FrameCntText.getText()) < 0 ) 
		{
			JOptionPane.showMessageDialog(null, "frame No. over limit", "Error message", JOptionPane.ERROR_MESSAGE);
			return; 
		}
		// While this flag is true, bar changes made by the refresh do not write back into
		// MotorPosDataTmp, which is being loaded from the frame.
		MotorSet.PosFrameUpdate = true;
		frame.setCursor(waitCursor);
		position_readMotorDataToTmp();
		position_upgradeFrame_byTmpFrame();
		frame.setCursor(defaultCursor); 
		MotorSet.PosFrameUpdate = false;
	}

	/**
	 * Fills every channel's widgets from MotorPosDataTmp and sends each channel once. It does not
	 * raise PosFrameUpdate itself; position_upgradeFrame raises it around this call.
	 */
	public void position_upgradeFrame_byTmpFrame()
	{
		for( int idx = 0 ; idx < MotorSetting.MOTOR_IDX_MAX ; idx++ )
		{
			// The field shows the position minus MotorPosDef; with MotorPosDef 1000, a stored 1250
			// shows as 250.
			UI_motorSetting.posFormatTextField[idx].setText(Integer.toString(MotorSet.MotorPosDataTmp[idx][MotorSetting.MOTORDATA_POS]-MotorSet.MotorPosDef)); 
			UI_motorSetting.speedFormatTextField[idx].setText(Integer.toString(MotorSet.MotorPosDataTmp[idx][MotorSetting.MOTORDATA_TIME])); 

			// The range is set before the value so that the value is not clamped to an older
			// range. A new range can still move the bar and fire its listener.
			UI_motorSetting.posScrollBar[idx].setMaximum(MotorSet.MotorPosMax-MotorSet.MotorPosDef); 
			UI_motorSetting.posScrollBar[idx].setMinimum(MotorSet.MotorPosMin-MotorSet.MotorPosDef);
			UI_motorSetting.posScrollBar[idx].setValue(MotorSet.MotorPosDataTmp[idx][MotorSetting.MOTORDATA_POS]-MotorSet.MotorPosDef); 
			
			// Only an enable value of exactly 1 counts as on; any other value greys the channel
			// out.
			if( MotorSet.MotorPosDataTmp[idx][MotorSetting.MOTORDATA_ENABLE] == 1 ) 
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
			// Sent for every channel, enabled or not, and the command carries the channel's enable
			// value.
			uart_sendMotorCmd(MotorSet.MotorFramCnt, idx);
		}
	}

	/**
	 * Returns 0 once one send is answered with "MCMB", otherwise -1 after 10 attempts. Each attempt
	 * gives the board 20 ms to answer; one that sends but gets no matching reply still uses up a
	 * try. Any exception also ends in -1.
	 */
	public int uart_sendBeginCmd()
	{
		try 
		{	
			String motorHead = "MCMB";
			// The head is followed by MotorPosMax and MotorPosMin, each as a zero-padded
			// four-digit number; with 1800 and 500, the command is MCMB18000500.
			String cmd = motorHead + 
							String.format("%04d%04d",MotorSet.MotorPosMax,MotorSet.MotorPosMin);	

			System.out.println("uart_genBeginCmd="+cmd+" size="+cmd.length());

			// A send that fails moves straight on to the next attempt without the 20 ms wait.
			for( int ii = 0 ; ii < 10 ; ii++ )
			{
				if( uart_sendCmd(cmd) == 0 )
				{
					System.out.println("uart_sendBeginCmd send ok");
					Thread.sleep(20);
					// uart_readRspCmd returns the position where the head was found, so this test
					// passes only when MCMB is the first text in the buffer read.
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
	 * Sends the keep-alive for the timer. It makes up to 3 tries, waiting 20 ms after each send,
	 * and returns 0 when a reply starts with MCMA, or -1 otherwise.
	 */
	public int uart_sendAckCmd()
	{
		try 
		{	
			String cmd = "MCMA";

			System.out.println("uart_genBeginCmd="+cmd+" size="+cmd.length());

			// Three tries here, against ten for the begin command.
			for( int ii = 0 ; ii < 3 ; ii++ )
			{
				if( uart_sendCmd(cmd) == 0 )
				{
					System.out.println("uart_sendBeginCmd send ok");
					Thread.sleep(20);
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
 * Builds the first command sent to a channel after Connect, always with enable 1, position 1500
 * and time 3000. The channel's offset is not added here.
 */
public String uart_genCmdByMotor_FirstEnableAll(int MotorIdx)
{
	String motorHead = "MS";

	// The counter is raised before use and wraps at 10, so it takes only the values 0 to 9 and
	// fits in one digit; for example, 9 becomes 0.
	if( ++MotorSet.UartCmdCnt >= 10 )
		MotorSet.UartCmdCnt = 0;

	// Fields: a one-digit counter, a two-digit index, a one-digit enable, a four-digit position, a
	// five-digit time, then E. For counter 3 and index 5, the result is MS3051150003000E.
	String cmd = motorHead +
			String.format("%01d%02d%01d%04d%05dE",MotorSet.UartCmdCnt,MotorIdx,1,1500,3000);

    return cmd;
}

	/**
	 * Builds a motor command for one channel from MotorPosDataTmp and MotorOffsetData.
	 */
	public String uart_genCmdByMotor(int MotorFrame, int MotorIdx)
	{
		String motorHead = "MS";
		
		// UartCmdCnt is shared with every other command builder, so commands of all kinds draw
		// from one 0 to 9 sequence.
		MotorSet.UartCmdCnt ++;
		if(MotorSet.UartCmdCnt >= 10)
			MotorSet.UartCmdCnt = 0;
		
		// The position sent is the stored absolute position plus the channel's offset; with
		// position 1500, offset -20, enable 1, time 500, counter 2 and index 0, the command is
		// MS2001148000500E. Widths are minimums, so a value that needs more digits makes the
		// command longer.
		String cmd = motorHead + String.format("%01d%02d%01d%04d%05dE", MotorSet.UartCmdCnt, MotorIdx, MotorSet.MotorPosDataTmp[MotorIdx][MotorSetting.MOTORDATA_ENABLE], MotorSet.MotorPosDataTmp[MotorIdx][MotorSetting.MOTORDATA_POS] + MotorSet.MotorOffsetData[MotorIdx], MotorSet.MotorPosDataTmp[MotorIdx][MotorSetting.MOTORDATA_TIME]);
		
		return cmd;
	}	
	
	/**
	 * A sensor command is MCMS, a one-digit counter, a two-digit sensor ID and a one-digit enable;
	 * counter 4, ID 7 and enable 1 give MCMS4071.
	 */
	public String uart_genCmdBySensor(int sensorId, int isEnable)
	{
		String sensorHead = "MCMS";
		
		MotorSet.UartCmdCnt ++;
		if(MotorSet.UartCmdCnt >= 10)
			MotorSet.UartCmdCnt = 0;
		
		String cmd = sensorHead + String.format("%01d%02d%01d", MotorSet.UartCmdCnt, sensorId, isEnable);
		return cmd;
	}
	
	/**
	 * Motor numbers in dummy commands start at 1, so channel index 0 is sent as 01. Positions and
	 * times use four digits here, and no E ends the command.
	 */
	public String uart_genCmdByDummy_Power(int motorId, int isEnable, int pos, int speed)
	{
		String dummyHead = "MDYP";
		
		MotorSet.UartCmdCnt ++;
		if(MotorSet.UartCmdCnt >= 10)
			MotorSet.UartCmdCnt = 0;
		
		// With counter 1, index 4, enable 1, position 1200 and time 300, the result is
		// MDYP105112000300.
		String cmd = dummyHead + String.format("%01d%02d%01d%04d%04d", MotorSet.UartCmdCnt, motorId+1, isEnable, pos, speed);
		return cmd;
	}	
	
	public String uart_genCmdByDummy_readPosition(int motorId)
	{
		String dummyHead = "MDYD";
		
		MotorSet.UartCmdCnt ++;
		if(MotorSet.UartCmdCnt >= 10)
			MotorSet.UartCmdCnt = 0;
		
		// Asks for one motor's position; index 2 with counter 6 gives MDYD603.
		String cmd = dummyHead + String.format("%01d%02d", MotorSet.UartCmdCnt, motorId+1);
		return cmd;
	}		

	/**
	 * Writes the first command once and reads no reply. Returns 0 when the command was written, or
	 * -1 when the port is closed, the command is empty, or writing throws.
	 */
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
	
	/**
	 * Writes the command once and reads no reply, so callers only learn whether the port took the
	 * bytes; every caller in this class ignores the result.
	 */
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
	
	/**
	 * Returns 0 only when a reply begins with MCMS. uart_readRspCmd_sensor stores the parsed value
	 * into MotorSet.SensorData before that test is made.
	 */
	public int uart_sendSensorCmd(int sensorId, int isEnable)
	{
		String cmd;
		
		cmd = uart_genCmdBySensor(sensorId, isEnable);
		System.out.println("uart_sendSnesorCmd=" + cmd);
		
		try {			
			int retry;
			// The command is built once, so every retry resends the same counter value. The board
			// answers a few milliseconds after the command, so each try waits 20 ms before it looks.
			for(retry=0; retry<3; retry++)
			{
				if(uart_sendCmd(cmd) == 0)
				{
					System.out.println("uart_sendSensorCmd send ok" + retry);					
					Thread.sleep(20);
					
					if(uart_readRspCmd_sensor("MCMS") == 0)
					{
						System.out.println("uart_sendSensorCmd response ok");
						return 0;
					}
				}
			}
			
			return -1;
			
		} catch (Exception e) {
			 return -1;
		}
	}	
	

	/**
	 * Switches one motor in dummy mode: isEnable and the given position and time go into an MDYP
	 * command. The send is retried up to 3 times until a reply starts with MDYP.
	 */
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
					Thread.sleep(20);
					
					if(uart_readRspCmd("MDYP") == 0)
					{
						System.out.println("uart_DummyMode_sendPowerMode response ok");
						return 0;
					}
				}
			}
			
			return -1;
			
		} catch (Exception e) {
			 return -1;
		}
	}		
	
	
	/**
	 * Requests one motor's position. When a reply starts with MDYD, the reading is left in
	 * MotorSet.DummyModeData for PosPositionDummyModeUpdate to pick up.
	 */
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
					Thread.sleep(20);
					
					if(uart_readRspCmd_dummy("MDYD") == 0)
					{
						System.out.println("uart_DummyMode_readPosition response ok");
						return 0;
					}
				}
			}
			
			return -1;
			
		} catch (Exception e) {
			 return -1;
		}
	}			
	
	

	/**
	 * Returns -1 for an empty command, -2 when the port is not marked open, and 0 after the bytes
	 * are written and flushed. An IOException from the stream goes to the caller, and each caller
	 * in this class turns it into -1.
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
			// getBytes uses the platform charset, and cmd.length() bytes are written. The commands
			// are ASCII letters and digits, so the byte count and character count match.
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
	 * Reads once, without waiting, and returns the index of cmd in what was read. It returns -3
	 * when the text holds no such head, and -2 when nothing was read or the port is not marked
	 * open.
	 */
	public int uart_readRspCmd(String cmd)
	{
		String getStr = null;
		// A fresh zeroed buffer is made on each call; bytes past those actually read stay zero and
		// become part of getStr.
		byte[] readBuffer = new byte[128];
		
		if(MotorSet.SerialPort_isOpen)
		{
			// Only bytes already waiting are read, so a reply that has not arrived within the
			// caller's 20 ms wait counts as no data.
			if(MotorSet.ComPort.bytesAvailable() != 0)
			{
				// At most 128 bytes are taken per call, and whatever is taken is gone from the
				// port even when the head is not in it.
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
	
	
	/**
	 * Performs the same single read as uart_readRspCmd, then parses the value that follows the
	 * head.
	 */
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
				// Takes 8 characters starting at the head, 4 for MCMS and 4 for the value, so a
				// reply of MCMS0123 gives 123. A head that starts past index 120, or fewer than
				// four digits followed by zero bytes, makes this or the parse throw, and
				// uart_sendSensorCmd then returns -1.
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
	
	
	/**
	 * Performs the same single read, then parses the four characters after MDYD into
	 * MotorSet.DummyModeData; MDYD1520 gives 1520.
	 */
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
				// A short or non-numeric reply throws here, and the catch in
				// uart_DummyMode_readPosition turns that into -1.
				newString = getStr.substring(strIdx, strIdx+8);
				
				System.out.println("newString=" + newString);
				
				// The value is an absolute position, the same scale as MotorPosDataTmp[idx][MOTORDATA_POS].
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
	

	
	/**
	 * For each channel the current board supports, switches its check box, field editing, bar
	 * colour and bar enabling on or off together. Other channels are left untouched.
	 */
	public int enable_motor(boolean b)
	{
		Color c = Color.LIGHT_GRAY;
		
		if(b == true)
			c = Color.BLUE;
		else
			c = Color.LIGHT_GRAY;
		
		for(int idx=0; idx<MotorSetting.MOTOR_IDX_MAX; idx++)
		{			
			if(BoardType_checkBoardType(idx) != 1)
				continue;

			// setSelected fires the item listener when the state changes, so
			// position_upgradeCheckBox also runs: it stores MOTORDATA_ENABLE and sends the
			// channel.
			UI_motorSetting.motorCheckBox[idx].setSelected(b);
			// The field is refreshed from the bar, which already holds the relative position.
			UI_motorSetting.posFormatTextField[idx].setText(Integer.toString(UI_motorSetting.posScrollBar[idx].getValue()));
			UI_motorSetting.posFormatTextField[idx].setEditable(b);
			UI_motorSetting.speedFormatTextField[idx].setEditable(b);
			UI_motorSetting.posScrollBar[idx].setBackground(c);
			UI_motorSetting.posScrollBar[idx].setEnabled(b);
		}
		
		return 0;
	}
	
	/**
	 * Connect enables only the check boxes of supported channels, and Disconnect disables only
	 * those same check boxes.
	 */
	public void enable_motorCheckBox(boolean b)
	{
		for(int idx =0; idx < MotorSetting.MOTOR_IDX_MAX; idx++)
		{			
			if(BoardType_checkBoardType(idx) != 1)
				continue;
			
			UI_motorSetting.motorCheckBox[idx].setEnabled(b);
		}
	}
	
	
	/**
	 * Looks the channel up in the table for the current board, and callers treat 1 as supported.
	 * Every board type other than CPR_00 and PILAO uses the table for other boards.
	 */
	public int BoardType_checkBoardType(int motorIdx)
	{
		if(MotorSet.BoardType == MotorSetting.BT_CPR_00){	//CPR
			return MotorSetting.isMotorEnableCPR_00[motorIdx];
		}
		else if(MotorSet.BoardType == MotorSetting.BT_PILAO)	//PILAO
		{
			return MotorSetting.isMotorEnablePilao[motorIdx];
		}		
		else
		{
			return MotorSetting.isMotorEnableOther[motorIdx];
		}
	}
	
	
	/**
	 * Stores the time for one channel and shows it. Unlike PosSpeedEventUpdate, it applies no
	 * MotorTimeMin or MotorTimeMax limit, and it sends nothing.
	 */
	public int PosSpeedAllEventUpdate_keyReleased(JFormattedTextField textField, int idx, int inputValue)
	{
		MotorSet.MotorPosDataTmp[idx][MotorSetting.MOTORDATA_TIME] = inputValue;
		textField.setText(Integer.toString(inputValue));
		return 0;
	}
	
	
	/**
	 * Stores inputValue plus MotorPosDef, then moves the bar. The bar clamps to its range, and
	 * when its value changes, its listener overwrites the stored position with the clamped value
	 * and sends the channel.
	 */
	public int PosPositionAllEventUpdate_keyReleased(JScrollBar scrollBarPos, JFormattedTextField textFieldPos, int idx, int inputValue)
	{
		MotorSet.MotorPosDataTmp[idx][MotorSetting.MOTORDATA_POS] = inputValue + MotorSet.MotorPosDef; 	
		textFieldPos.setText(Integer.toString(inputValue));
		scrollBarPos.setValue(inputValue);			

		return 0;
	}
	
	/**
	 * Parses the time field, clamps it to MotorTimeMin..MotorTimeMax, then stores and shows the
	 * result without sending; with a maximum of 5000, typing 7000 gives 5000. An empty or
	 * non-numeric field throws NumberFormatException before anything is stored.
	 */
	public int PosSpeedEventUpdate(JFormattedTextField textField, int idx)
	{
		int inputValue = Integer.valueOf(textField.getText());
		
		if(inputValue > MotorSet.MotorTimeMax)
			inputValue = MotorSet.MotorTimeMax;
		else if(inputValue < MotorSet.MotorTimeMin)
			inputValue = MotorSet.MotorTimeMin;
		
		MotorSet.MotorPosDataTmp[idx][MotorSetting.MOTORDATA_TIME] = inputValue;
		textField.setText(Integer.toString(inputValue));
		return 0;
	}
	
	/**
	 * Leaving the field applies the typed time even when Enter was never pressed.
	 */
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
	
	/**
	 * Applies a typed relative position: it clamps the value to the bar's range, moves the bar,
	 * stores the absolute value and sends the channel.
	 */
	public int PosPositionEventUpdate(JFormattedTextField textField, JScrollBar scrollBar, int idx)
	{
		int inputValue = Integer.valueOf(textField.getText());
		
		// With MotorPosDef 1000, MotorPosMin 500 and MotorPosMax 2000, the allowed range is -500
		// to 1000; typing 1200 becomes 1000, and 2000 is stored.
		if(inputValue > (MotorSet.MotorPosMax - MotorSet.MotorPosDef))
			inputValue = MotorSet.MotorPosMax - MotorSet.MotorPosDef;
		else if(inputValue < (MotorSet.MotorPosMin - MotorSet.MotorPosDef))
			inputValue = MotorSet.MotorPosMin - MotorSet.MotorPosDef;
		
		// Moving the bar may fire its listener, which also stores and sends. The store and send
		// that follow give the same result when the bar value did not change.
		scrollBar.setValue(inputValue);
		MotorSet.MotorPosDataTmp[idx][MotorSetting.MOTORDATA_POS] = inputValue + MotorSet.MotorPosDef;
		textField.setText(Integer.toString(inputValue));
		
		uart_sendMotorCmd(MotorSet.MotorFramCnt, idx);
		
		return 0;
	}
	
	/**
	 * Leaving the field applies and sends the typed position, just as Enter does.
	 */
	public int PosPositionEventUpdate_focusLost(JFormattedTextField textField, JScrollBar scrollBar, int idx)
	{
		PosPositionEventUpdate(textField, scrollBar, idx);
		return 0;
	}
	
	/**
	 * Other keys are ignored, so typing does not move the motor until Enter is pressed or focus
	 * leaves the field.
	 */
	public int PosPositionEventUpdate_keyReleased(JFormattedTextField textField, JScrollBar scrollBar, KeyEvent e, int idx)
	{
		if (e.getKeyChar() == '\n') {
			PosPositionEventUpdate(textField, scrollBar, idx);
		}
		
		return 0;
	}
	
	
	/**
	 * Copies the dummy-mode reading into the channel's field and working copy. Nothing changes
	 * when the reading equals the stored position; otherwise the reading is clamped to
	 * MotorPosMin..MotorPosMax before it is stored.
	 */
	public int PosPositionDummyModeUpdate_text(JFormattedTextField textField, JScrollBar scrollBar, int idx)
	{
		int inputValue;
		
		inputValue = MotorSet.DummyModeData;
		
		if( MotorSet.DummyModeData != MotorSet.MotorPosDataTmp[idx][MotorSetting.MOTORDATA_POS])			
		{
			if(inputValue > MotorSet.MotorPosMax)
				inputValue = MotorSet.MotorPosMax;
			else if(inputValue < MotorSet.MotorPosMin)
				inputValue = MotorSet.MotorPosMin;
			
			// The field shows the clamped reading minus MotorPosDef; with MotorPosDef 1000 and
			// MotorPosMax 1800, a reading of 1900 is stored as 1800 and shown as 800.
			textField.setText(Integer.toString(inputValue - MotorSet.MotorPosDef));
			MotorSet.MotorPosDataTmp[idx][MotorSetting.MOTORDATA_POS] = inputValue;
			
			System.out.println("demmy data=" + MotorSet.DummyModeData + " input=" + inputValue );
		}
		
		return 0;
	}
	
	/**
	 * Called by the timer for the selected motor, passing that channel's position field and bar.
	 */
	public int PosPositionDummyModeUpdate(int motorId)
	{
		PosPositionDummyModeUpdate_text(UI_motorSetting.posFormatTextField[motorId], UI_motorSetting.posScrollBar[motorId], motorId);
		
		return 0;
	}
	
	
	/**
	 * Handles a click on a dummy radio button. A different motor that was switched is first
	 * powered back to its stored position and time and its button is cleared; then the clicked
	 * motor becomes DummyModeSelect.
	 */
	public int PosPositionDummyModeChangeMotor(int motorId, JRadioButton radioButton)
	{
		if((MotorSet.DummyModeSelect != motorId) && (MotorSet.DummyMotorStatus[MotorSet.DummyModeSelect] == true))
		{
			System.out.println("last radioId=" + MotorSet.DummyModeSelect + " status=" + MotorSet.DummyMotorStatus[MotorSet.DummyModeSelect] );
			uart_DummyMode_sendPowerMode(MotorSet.DummyModeSelect, 1, MotorSet.MotorPosDataTmp[MotorSet.DummyModeSelect][MotorSetting.MOTORDATA_POS], MotorSet.MotorPosDataTmp[MotorSet.DummyModeSelect][MotorSetting.MOTORDATA_TIME]);
			DummyModeRadioSelect(MotorSet.DummyModeSelect, false);
		}
		
		MotorSet.DummyModeSelect = motorId;
		// The status follows the button after the click: selecting the button switches the motor,
		// and a second click that deselects it switches the motor back.
		MotorSet.DummyMotorStatus[MotorSet.DummyModeSelect] = radioButton.isSelected();
		
		System.out.println("radioId=" + motorId + " status=" + MotorSet.DummyMotorStatus[MotorSet.DummyModeSelect] );
		
		if(MotorSet.DummyMotorStatus[MotorSet.DummyModeSelect] == true)
		{
			// A switched motor gets isEnable 0 with a position and time of 0, and the timer then
			// polls its position on each tick.
			uart_DummyMode_sendPowerMode(MotorSet.DummyModeSelect, 0, 0, 0);
		}
		else
		{			
			// Switching back sends isEnable 1 with the stored position and time, which dummy-mode
			// readings may have updated.
			uart_DummyMode_sendPowerMode(MotorSet.DummyModeSelect, 1, MotorSet.MotorPosDataTmp[MotorSet.DummyModeSelect][MotorSetting.MOTORDATA_POS], MotorSet.MotorPosDataTmp[MotorSet.DummyModeSelect][MotorSetting.MOTORDATA_TIME]);
		}
		
		return 0;
	}
	
	
	public void DummyModeRadioSelect(int motorId, boolean flag)
	{
		UI_motorSetting.dummyRadioButton[motorId].setSelected(flag);
	}
	
	/**
	 * setSelected from code does not fire the buttons' action listeners, so clearing them sends no
	 * power commands.
	 */
	public void DummyModeRadioSelectClearAll()
	{
		for(int ii=0; ii<MotorSetting.MOTOR_IDX_MAX; ii++)
			UI_motorSetting.dummyRadioButton[ii].setSelected(false);
	}
	
	
	/**
	 * Runs whenever a position bar changes. Outside a frame refresh, it stores the bar value plus
	 * MotorPosDef and shows the bar value; in either case, it sends the channel.
	 */
	public void position_upgradeScrollBarPosition(int idx)
	{
		// PosFrameUpdate is true during position_upgradeFrame and
		// position_upgradeFrame_FirstMotorAll, so range and value changes made by a refresh do not
		// overwrite the working copy.
		if(MotorSet.PosFrameUpdate == false)
		{
			MotorSet.MotorPosDataTmp[idx][MotorSetting.MOTORDATA_POS] = UI_motorSetting.posScrollBar[idx].getValue() + MotorSet.MotorPosDef;
			UI_motorSetting.posFormatTextField[idx].setText(Integer.toString(UI_motorSetting.posScrollBar[idx].getValue()));
		}
		
		// The send runs even during a refresh, so a refreshed channel whose bar moves is sent here
		// and again by position_upgradeFrame_byTmpFrame.
		uart_sendMotorCmd(MotorSet.MotorFramCnt, idx);
	}
	
	/**
	 * Runs when a channel's check box changes state; channels whose table entry is 0 are left
	 * alone.
	 */
	public void position_upgradeCheckBox(int idx)
	{
		if(BoardType_checkBoardType(idx) == 0){		
			//not support	
			return;
		}
		
		// Turning a channel on makes its bar, position field and time field editable, shows the
		// bar value in the field and stores enable 1. Turning it off greys them out and stores 0.
		if(UI_motorSetting.motorCheckBox[idx].isSelected() == true) {			
			UI_motorSetting.posScrollBar[idx].setEnabled(true);
			UI_motorSetting.posFormatTextField[idx].setText(Integer.toString(UI_motorSetting.posScrollBar[idx].getValue()));
			UI_motorSetting.posFormatTextField[idx].setEditable(true);
			UI_motorSetting.speedFormatTextField[idx].setEditable(true);
			MotorSet.MotorPosDataTmp[idx][MotorSetting.MOTORDATA_ENABLE] = 1;
			UI_motorSetting.posScrollBar[idx].setBackground(Color.BLUE);
		}
		else {
			UI_motorSetting.posScrollBar[idx].setEnabled(false);
			UI_motorSetting.posFormatTextField[idx].setEditable(false);
			UI_motorSetting.speedFormatTextField[idx].setEditable(false);
			MotorSet.MotorPosDataTmp[idx][MotorSetting.MOTORDATA_ENABLE] = 0;
			UI_motorSetting.posScrollBar[idx].setBackground(Color.LIGHT_GRAY);
		}
		
		// In both cases, the channel is sent at once with its new enable value.
		uart_sendMotorCmd(MotorSet.MotorFramCnt, idx);
	}	
	

}
