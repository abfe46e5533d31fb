/*
 * Exercises ConfigSettingIO's file round trips against the live MotorSetting of a program that
 * WindowDriver starts on a default config (board 0, 60 frames, "en"). Each test writes a file, or
 * builds one by hand, in a JUnit temporary folder, then reads it back into the same model or
 * inspects the text. Together the tests cover field restore, padding of short files, the
 * single-frame limit, refusal of an offset file without a version, and both header exports. The
 * window has to be started before each test because the model comes from it.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The File menu's jobs, through ConfigSettingIO on the model that the started program holds.
 */
class ConfigSettingIOTest
{
	/**
	 * io keeps no model of its own; each call is handed set, the model taken from the window in
	 * start.
	 */
	WindowDriver w = new WindowDriver();
	ConfigSettingIO io = new ConfigSettingIO();
	MotorSetting set;

	@TempDir
	Path dir;

	@BeforeEach
	void start() throws Exception
	{
		// config.json has to exist before start, since the program reads it while building its
		// window; 60 frames is the limit the frame tests rely on.
		WindowDriver.writeConfig(0, 60, "en");
		w.start();
		set = w.set;
	}

	@AfterEach
	void close() throws Exception
	{
		w.close();
	}

	String file(String name)
	{
		return dir.resolve(name).toString();
	}

	@Test
	void savedMotionFileOpensWithSettingsOffsetsAndFrames()
	{
		set.BoardType = 2;
		set.MotorPosMax = 2100;
		set.MotorPosMin = 800;
		set.MotorOffsetData[3] = -9;
		set.MotorPosData[59][25] = new int[] {1, 1234, 77};
		// A return of 1 means success; the fields are zeroed afterwards so the read has to restore
		// them rather than find them untouched.
		assertEquals(1, io.write(file("motion.json"), set));

		set.BoardType = 0;
		set.MotorPosMax = 0;
		set.MotorPosMin = 0;
		set.MotorOffsetData[3] = 0;
		assertEquals(1, io.read(file("motion.json"), set));
		assertEquals(2, set.BoardType);
		assertEquals(2100, set.MotorPosMax);
		assertEquals(800, set.MotorPosMin);
		assertEquals(-9, set.MotorOffsetData[3]);
		assertArrayEquals(new int[] {1, 1234, 77}, set.MotorPosData[59][25]);
		assertEquals(60, set.MotorDataBoundary[2][0]);
	}

	@Test
	void framesMissingFromTheFileGetDefaults() throws Exception
	{
		// One frame of 26 identical entries, while "mmax" asks for 3 frames, so frames 1 and 2
		// have to come back as the default {0, 1500, 50}.
		String frame = "[" + String.join(", ", Collections.nCopies(26, "[1, 1700, 20]")) + "]";
		Files.writeString(dir.resolve("short.json"), "{\"BoardType\": 0, \"local\": \"en\", \"mmax\": 3, \"MotorPos\": [" + frame + "]}");
		assertEquals(1, io.read(file("short.json"), set));
		assertEquals(3, set.MotorPosData.length);
		assertArrayEquals(new int[] {1, 1700, 20}, set.MotorPosData[0][25]);
		assertArrayEquals(new int[] {0, 1500, 50}, set.MotorPosData[2][0]);
	}

	@Test
	void frameFileReadsIntoAnotherFrameWithinTheLimit()
	{
		set.MotorFramCnt = 5;
		set.MotorPosData[5][0] = new int[] {1, 1111, 22};
		assertEquals(1, io.writeOneFrame(file("frame.json"), set));

		// The frame goes to the index passed in, 9, and MotorFramCnt follows it; 60 is past the
		// last frame of a 60-frame config, so that read returns 0 and leaves the count at 9.
		assertEquals(1, io.readOneFrame(file("frame.json"), set, 9));
		assertEquals(9, set.MotorFramCnt);
		assertArrayEquals(new int[] {1, 1111, 22}, set.MotorPosData[9][0]);

		assertEquals(0, io.readOneFrame(file("frame.json"), set, 60));
		assertEquals(9, set.MotorFramCnt);
	}

	@Test
	void offsetFileWithoutVersionIsRefused() throws Exception
	{
		Files.writeString(dir.resolve("offset.json"), "{\"Offset\": [" + String.join(", ", Collections.nCopies(26, "7")) + "]}");
		// -1 marks the refusal, and offset 0 still being 0 shows nothing was copied in first.
		assertEquals(-1, io.readOffset(file("offset.json"), set));
		assertEquals(0, set.MotorOffsetData[0]);
	}

	@Test
	void exportHoldsPositionPlusOffsetForTheBoardsFramesAndMotors() throws Exception
	{
		set.MotorPosData[0][2] = new int[] {1, 1600, 30};
		set.MotorOffsetData[2] = 5;
		// Position 1600 plus offset 5 is written as 1605 for index 2 of frame 0, while untouched
		// motors keep {0, 1500, 50}.
		assertEquals(1, io.writeExport(file("motor.h"), set));
		String header = Files.readString(dir.resolve("motor.h"));
		assertTrue(header.contains("#define MOTOR_FRAME_MAX 60\r\n#define MOTOR_MOTOR_MAX 16\r\n"));
		assertTrue(header.contains("{0, 1500, 50}, {0, 1500, 50}, {1, 1605, 30}, "));
		assertTrue(header.contains("// frame 59"));
		assertFalse(header.contains("// frame 60"));
		// Each "{" followed by a digit is one motor entry: 60 frames times the 16 motors of board
		// 0 gives 960.
		assertEquals(60 * 16, header.split("\\{\\d").length - 1);
	}

	@Test
	void boardMotorsExportListsOnlyTheBoardsMotorsOneBased() throws Exception
	{
		set.BoardType = 1;
		set.MotorPosData[0][21] = new int[] {1, 1400, 9};
		set.MotorOffsetData[21] = -4;
		// Board 1 lists 18 motors 1-based, so the 22 in motor_idx is array index 21; its 1400 plus
		// -4 is written as 1396 and is the last entry of frame 0.
		assertEquals(1, io.writeExportEx(file("motor.h"), set));
		String header = Files.readString(dir.resolve("motor.h"));
		assertTrue(header.contains("motor_idx[MOTOR_MOTOR_MAX] = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 18, 22, };"));
		assertTrue(header.contains("{0, 1500, 50}, {1, 1396, 9}, \r\n\t},\r\n\t{ // frame 1"));
		assertEquals(60 * 18, header.split("\\{\\d").length - 1);
	}
}
