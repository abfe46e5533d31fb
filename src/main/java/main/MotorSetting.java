/*
 * Holds the shared settings and state of a motor-control program as package-private fields with no
 * methods. It covers serial-port connection values, limits and defaults for position, time and
 * offset, and the board type with its per-board motor enable masks and size limits. It also holds
 * motor data arrays, dummy-mode and sensor values, and localization; arrays declared without an
 * initializer stay null here.
 */
package main;

import com.fazecast.jSerialComm.SerialPort;

import java.util.ResourceBundle;

class MotorSetting {
	String UartPortStr[];
	SerialPort ComPort;
	boolean SerialPort_isOpen = false;
	int UartBaudRate = 115200;
	int UartPort = 0;
	int UartIsConn = 0;
	int UartCmdCnt = 0;	

	boolean PosFrameUpdate = false;
	int MotorPosMax = 2000;
	int MotorPosMin = 900;
	int MotorPosDef = 1500;
	int MotorTimeMax = 9999;
	int MotorTimeMin = 0;
	int MotorTimeDef = 0;
	
	final static int BT_CPR_00           = 0;
	final static int BT_PILAO            = 1;
	final static int BT_OTHER 			 = 99;
	/**
	 * BT_CPR_00 and BT_PILAO equal their positions in this array, but BT_OTHER is 99, so "other"
	 * sits at index 2 instead.
	 */
	String BoardTypeStr[] = {"CPR_00", "Pilao", "other"}; 
	
	/**
	 * Each mask has one entry per motor index, 26 in all, matching MOTOR_IDX_MAX, with 1 marking
	 * an enabled motor; CPR_00 enables indexes 0 to 15, matching its motor limit of 16, and Pilao
	 * also enables 17 and 21.
	 */
	final static int isMotorEnableCPR_00[] = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	final static int isMotorEnablePilao[] =  {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0};	
	final static int isMotorEnableOther[] =  {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
	int BoardType = BT_CPR_00;
	
	String SettingConfigPath = ".";
	int MotorProgramTab = 0;	
	int MotorFrameMax = 300;
	int MotorCountPerFrameMax = 26;
	int MotorDataPerCountMax = 3;
	final static int MOTOR_IDX_MAX = 26;
	/**
	 * These name the three slots counted by MotorDataPerCountMax.
	 */
	final static int MOTORDATA_ENABLE = 0;
	final static int MOTORDATA_POS = 1;
	final static int MOTORDATA_TIME = 2;	
	
    final static int BT_IDX_FRAMEMAX = 0;
    final static int BT_IDX_MOTORMAX = 1;
    final static int BT_IDX_DATAMAX = 2;
    final static int BT_OTHER_FRAMEMAX = 100;
    final static int BT_OTHER_MOTORMAX = 26;
    final static int BT_OTHER_DATAMAX = 3;
    final static int BT_CPR_00_FRAMEMAX = 60;
    final static int BT_CPR_00_MOTORMAX = 16;
    final static int BT_CPR_00_DATAMAX = 3;	
    final static int BT_CPR_PILAO_FRAMEMAX = 60;
    final static int BT_CPR_PILAO_MOTORMAX = 26;
    final static int BT_CPR_PILAO_DATAMAX = 3;

	
	int MotorFramCnt = 0;
	/**
	 * The range -128 to 127 is exactly that of a signed byte.
	 */
	int MotorOffsetMax = 127;
	int MotorOffsetMin = -128;
	int MotorOffsetDef = 0;

	int systemIsCreate = 1;
	int[]  MotorOffsetData;
	int[][][] MotorPosData;
	int[][] MotorDataBoundary;
	int[][] MotorPosDataTmp;

	int MotorOffsetVer = 0;
	int ConfigVer = 0;
	int FrameVer = 0;

	boolean isDummyMode = false;
	boolean DummyMotorStatus[];
	int DummyModeSelect;
	int DummyModeData;	

	int SensorID = 0;
	int SensorData;
	boolean isSensorEnable = false;


	int timer_ackCnt = 0;


	String local;
	ResourceBundle localRes;
	
	
	
}
