package main;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.FocusTraversalPolicy;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program's jobs, done through its window as a user does them; the serial ones talk to the
 * board stand-in that stubs/with-board.sh starts.
 */
class MotorAdjustTest
{
	/**
	 * A new driver per test; a test may swap in another one, and close acts on whichever is
	 * current.
	 */
	WindowDriver w = new WindowDriver();

	@TempDir
	Path dir;

	@BeforeEach
	void config() throws Exception
	{
		// Default config before each test; a test that needs other values writes its own before
		// calling start.
		WindowDriver.writeConfig(0, 60, "en");
	}

	@AfterEach
	void close() throws Exception
	{
		w.close();
	}

	@Test
	void startReadsTheConfigAndOpensFourTabs() throws Exception
	{
		// The offsets given fill channels from the first, so -7 lands on channel 2 and has to show
		// in its offset field.
		WindowDriver.writeConfig(1, 40, "tw", 5, -7);
		w.start();
		assertEquals(1, w.set.BoardType);
		assertEquals(40, w.set.MotorDataBoundary[1][0]);
		assertEquals(40, w.set.MotorPosData.length);
		assertEquals("錯誤訊息", w.set.localRes.getString("Msg_Error_message"));
		assertEquals("-7", w.text("textFieldOffsetCh02"));
		JFrame frame = w.get("frame");
		assertEquals("MotorAdjust", frame.getTitle());
		JTabbedPane tabs = (JTabbedPane) frame.getContentPane().getComponent(0);
		assertEquals(List.of("Setting", "Offset", "Position", "Sensor"),
				List.of(tabs.getTitleAt(0), tabs.getTitleAt(1), tabs.getTitleAt(2), tabs.getTitleAt(3)));
	}

	@Test
	void startWithoutConfigShowsTheMessageThenOpens() throws Exception
	{
		// Without config.json the program shows a message while it is being built, so startLater
		// is used and the dialog answered before started waits for the window.
		Files.delete(Paths.get("config.json"));
		w.startLater();
		assertEquals("Can not read the file", WindowDriver.message());
		w.started();
		assertTrue(w.<JFrame>get("frame").isShowing());
		assertEquals(w.set.MotorFrameMax, w.set.MotorPosData.length);
		assertEquals(26, w.set.MotorOffsetData.length);
		assertEquals(26, w.set.MotorPosDataTmp.length);

		// Writing the model creates config.json again, and a second window started on it has to
		// load the changed offset.
		w.set.MotorOffsetData[1] = 4;
		assertEquals(1, new ConfigSettingIO().write("config.json", w.set));
		w.close();
		w = new WindowDriver();
		w.start();
		assertEquals(4, w.set.MotorOffsetData[1]);
	}

	@Test
	void connectSendsTheTabsLimitsAndHoldsUntilDisconnect() throws Exception
	{
		w.start();
		w.setText("textFieldSettingPosMax", "400");
		// The log length before connecting; waitForBoard then matches only commands logged after
		// this point.
		int mark = WindowDriver.boardLog().length();
		w.connect();
		assertEquals(1, w.set.UartIsConn);
		// Connecting is expected to log one MCMB command, one MS command for each of the 26
		// entries and two MCMA commands, with the port still open afterwards.
		WindowDriver.waitForBoard(mark, "MCMB19000900", 1);
		WindowDriver.waitForBoard(mark, "MS\\d\\d\\d1150003000E", 26);
		WindowDriver.waitForBoard(mark, "MCMA", 2);
		assertTrue(w.set.ComPort.isOpen());
		assertEquals(1, w.set.UartIsConn);

		// Disconnect has to close the port, clear both connection flags, stop the update timer and
		// disable the channel checkboxes.
		w.click("btnSettingDisconnect");
		assertFalse(w.set.ComPort.isOpen());
		assertFalse(w.set.SerialPort_isOpen);
		assertEquals(0, w.set.UartIsConn);
		assertFalse(w.<Timer>get("updateTimer").isRunning());
		assertFalse(w.<JCheckBox>get("checkBoxCh01").isEnabled());
	}

	@Test
	void connectToABusyPortShowsAnErrorAndClosesIt() throws Exception
	{
		w.start();
		w.connect();
		// A second window on the same port; its Connect shows a modal error, so clickLater is used
		// and the message answered, and that window stays unconnected.
		WindowDriver other = new WindowDriver();
		try {
			other.start();
			other.clickLater("btnSettingConnect");
			assertEquals("Can not connect to ttyUSB0", WindowDriver.message());
			assertFalse(other.set.SerialPort_isOpen);
			assertEquals(0, other.set.UartIsConn);
		} finally {
			other.close();
		}
	}

	@Test
	void sensorShowsTheBoardsChangingReadings() throws Exception
	{
		w.start();
		w.connect();
		w.setText("textFieldSensorId", "7");
		w.click("btnStartGetSensorVal");
		Set<String> shown = new HashSet<>();
		// Waits until at least three different readings have been shown, proving the display keeps
		// updating.
		WindowDriver.waitFor(() -> shown.add(w.text("textFieldSensorVal")) && shown.size() >= 3);
		int mark = WindowDriver.boardLog().length();
		w.click("btnStopGetSensorVal");
		assertFalse(w.set.isSensorEnable);
		WindowDriver.waitForBoard(mark, "MCMS\\d070", 1);
		String last = w.text("textFieldSensorVal");
		assertTrue(WindowDriver.boardLog().contains("-> MCMS" + String.format("%04d", Integer.valueOf(last))));

		int mark2 = WindowDriver.boardLog().length();
		int[] ret = new int[1];
		// The call runs on the event thread; the list comparison requires exactly one reply logged
		// after mark2, and it has to equal SensorData.
		WindowDriver.edt(() -> ret[0] = w.window.uart_sendSensorCmd(7, 1));
		assertEquals(0, ret[0]);
		Matcher sent = Pattern.compile("MCMS\\d071 -> (MCMS\\d{4})").matcher(WindowDriver.boardLog().substring(mark2));
		assertEquals(List.of(String.format("MCMS%04d", w.set.SensorData)), sent.results().map(r -> r.group(1)).toList());
	}

	@Test
	void channelClampsATypedPositionKeepsItAndSendsIt() throws Exception
	{
		w.start();
		w.connect();
		JCheckBox ch01 = w.get("checkBoxCh01");
		// Unchecking channel 1 sets its flag in MotorPosDataTmp to 0 and locks the position field;
		// checking it again sets 1.
		WindowDriver.edt(ch01::doClick);
		assertEquals(0, w.set.MotorPosDataTmp[0][0]);
		assertFalse(w.<JTextField>get("textFieldPosCh01").isEditable());
		WindowDriver.edt(ch01::doClick);
		assertEquals(1, w.set.MotorPosDataTmp[0][0]);

		int mark = WindowDriver.boardLog().length();
		// 900 above centre would be 2400, past the config's MotorPosMax of 2000, so the field and
		// bar are held at 500 and the stored value at 2000.
		w.enter("textFieldPosCh01", "900");
		assertEquals("500", w.text("textFieldPosCh01"));
		assertEquals(500, w.<JScrollBar>get("scrollBarPosCh01").getValue());
		assertEquals(2000, w.set.MotorPosDataTmp[0][1]);
		WindowDriver.waitForBoard(mark, "MS\\d001200000050E", 1);
	}

	@Test
	void writtenFrameReadsBack() throws Exception
	{
		w.start();
		w.connect();
		w.setText("FrameCntText", "3");
		// Position 100 and time 700 on channel 2 are stored in frame 3 as {1, 1600, 700}, since
		// 1500 + 100 = 1600.
		w.enter("textFieldPosCh02", "100");
		w.enter("textFieldPosTimeCh02", "700");
		w.click("btnWriteFrame");
		assertArrayEquals(new int[] {1, 1600, 700}, w.set.MotorPosData[3][1]);

		// The field is changed before reading, so the read has to put the frame's 100 back.
		w.enter("textFieldPosCh02", "-200");
		w.click("btnReadFrame");
		assertEquals("100", w.text("textFieldPosCh02"));
		assertEquals("700", w.text("textFieldPosTimeCh02"));
		assertEquals(1600, w.set.MotorPosDataTmp[1][1]);
		assertEquals(3, w.set.MotorFramCnt);
	}

	@Test
	void frameNumberPastTheBoardLimitIsRefused() throws Exception
	{
		w.start();
		// 60 is one past the last frame of a 60-frame config; both buttons show the same modal
		// message and MotorFramCnt stays 0.
		w.setText("FrameCntText", "60");
		w.clickLater("btnWriteFrame");
		assertEquals("frame No. over limit", WindowDriver.message());
		w.clickLater("btnReadFrame");
		assertEquals("frame No. over limit", WindowDriver.message());
		assertEquals(0, w.set.MotorFramCnt);
	}

	@Test
	void allRowSetsEveryMotorOfTheBoard() throws Exception
	{
		w.start();
		JPanel panel = w.get("MotorPosition");
		List<Component> widgets = List.of(panel.getComponents());
		// The All row's fields are found by position rather than by name: the two components after
		// its label, position first, then time.
		int all = widgets.indexOf(widgets.stream().filter(c -> c instanceof JLabel && "All".equals(((JLabel) c).getText())).findFirst().get());
		// Position is entered with Enter but the time is only set as text; btnSpeedAll applies
		// both.
		WindowDriver.enter((JTextField) widgets.get(all + 1), "250");
		((JTextField) widgets.get(all + 2)).setText("400");
		w.click("btnSpeedAll");
		for( int idx = 0 ; idx < 26 ; idx++ )
		{
			// Board 0 has 16 motors: indexes 0 to 15 get 1500 + 250 = 1750 and time 400, the rest
			// keep 1500 and 50, and channel 17 still shows 0.
			boolean onBoard = idx < 16;
			assertEquals(onBoard ? 1750 : 1500, w.set.MotorPosDataTmp[idx][1]);
			assertEquals(onBoard ? 400 : 50, w.set.MotorPosDataTmp[idx][2]);
		}
		assertEquals("250", w.text("textFieldPosCh16"));
		assertEquals("0", w.text("textFieldPosCh17"));
	}

	@Test
	void tabWalksPositionAndTimeFieldsInChannelOrder() throws Exception
	{
		w.start();
		JPanel panel = w.get("MotorPosition");
		FocusTraversalPolicy policy = panel.getFocusTraversalPolicy();
		assertTrue(panel.isFocusTraversalPolicyProvider());
		// Tab goes position then time within a channel, from channel 12's time on to channel 13,
		// and wraps from channel 26's time back to channel 1.
		assertSame(w.get("textFieldPosTimeCh01"), policy.getComponentAfter(panel, w.get("textFieldPosCh01")));
		assertSame(w.get("textFieldPosCh13"), policy.getComponentAfter(panel, w.get("textFieldPosTimeCh12")));
		assertSame(w.get("textFieldPosCh01"), policy.getComponentAfter(panel, w.get("textFieldPosTimeCh26")));

		UIMotorSetting_motor ui = w.get("UI_motorSetting");
		for( int idx = 0 ; idx < 26 ; idx++ )
		{
			// With every field disabled the policy has nowhere to go; the preemptive timeout turns
			// an endless search into a failure, and the expected answer is the checkbox it started
			// from.
			ui.posFormatTextField[idx].setEnabled(false);
			ui.speedFormatTextField[idx].setEnabled(false);
		}
		JCheckBox ch01 = w.get("checkBoxCh01");
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> assertSame(ch01, policy.getComponentAfter(panel, ch01)));
	}

	@Test
	void dummyModeFollowsTheLooseMotorAndPowersItBack() throws Exception
	{
		w.start();
		w.connect();
		// Dummy mode enables radio buttons only for the board's 16 motors, so channel 2 is enabled
		// and channel 17 is not.
		w.click("btnDummy");
		JRadioButton ch02 = w.get("radioButtonCh02");
		assertTrue(ch02.isEnabled());
		assertFalse(w.<JRadioButton>get("radioButtonCh17").isEnabled());
		int mark = WindowDriver.boardLog().length();
		// Selecting channel 2 marks it loose in DummyMotorStatus and logs an MDYP command for it;
		// its field then has to show at least three different positions.
		WindowDriver.edt(ch02::doClick);
		assertTrue(w.set.DummyMotorStatus[1]);
		WindowDriver.waitForBoard(mark, "MDYP\\d02000000000", 1);
		Set<String> shown = new HashSet<>();
		WindowDriver.waitFor(() -> shown.add(w.text("textFieldPosCh02")) && shown.size() >= 3);

		// Leaving dummy mode shows the last position relative to 1500, logs an MDYD reply with it
		// and then an MDYP command carrying it, and deselects and disables the channel.
		w.click("btnDummy");
		int pos = w.set.MotorPosDataTmp[1][1];
		assertEquals(Integer.toString(pos - 1500), w.text("textFieldPosCh02"));
		assertTrue(WindowDriver.boardLog().substring(mark).contains(String.format("-> MDYD%04d", pos)));
		WindowDriver.waitForBoard(mark, String.format("MDYP\\d021%04d0050", pos), 1);
		assertFalse(w.set.DummyMotorStatus[1]);
		assertFalse(ch02.isSelected());
		assertFalse(ch02.isEnabled());
	}

	@Test
	void offsetBarMovesTheMotorToPositionPlusOffset() throws Exception
	{
		w.start();
		w.connect();
		JScrollBar bar = w.get("scrollBarOffsetCh03");
		int mark = WindowDriver.boardLog().length();
		// Setting the bar to 20 stores offset 20 at index 2, shows it in the field and sends one
		// MS command; entering -30 in the field moves the bar back the other way.
		WindowDriver.edt(() -> bar.setValue(20));
		assertEquals(20, w.set.MotorOffsetData[2]);
		assertEquals("20", w.text("textFieldOffsetCh03"));
		WindowDriver.waitForBoard(mark, "MS\\d021152000050E", 1);

		w.enter("textFieldOffsetCh03", "-30");
		assertEquals(-30, bar.getValue());
		assertEquals(-30, w.set.MotorOffsetData[2]);
	}

	@Test
	void offsetsGoToZeroAndSavedOnesReadBack() throws Exception
	{
		w.start();
		// Offset -12 on channel 5 is saved through the file chooser; the empty job then waits
		// until the click's handler has finished.
		WindowDriver.edt(() -> w.<JScrollBar>get("scrollBarOffsetCh05").setValue(-12));
		File file = dir.resolve("offset.json").toFile();
		w.clickLater("btnOffsetSave");
		WindowDriver.choose(file);
		WindowDriver.edt(() -> { });

		// After zeroing every offset, reading the saved file brings -12 back at index 4, so the
		// saved file passes readOffset's checks.
		w.click("btnOffsetSetAllToZero");
		assertArrayEquals(new int[26], w.set.MotorOffsetData);
		assertEquals("0", w.text("textFieldOffsetCh05"));
		assertEquals(1, new ConfigSettingIO().readOffset(file.getPath(), w.set));
		assertEquals(-12, w.set.MotorOffsetData[4]);
	}
}
