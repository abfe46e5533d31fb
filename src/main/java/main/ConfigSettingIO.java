/*
 * Moves a MotorSetting's data between JSON files and generates C header text from it. Each reader
 * loads the whole file into the shared fileData field through readFileData, parses it with
 * org.json and copies the keys it finds into MS. Each writer builds a JSONObject or a text buffer
 * from MS and writes it with a FileWriter that is flushed and closed in a finally block. read and
 * write handle the full project (serial settings, board type, limits, locale, offsets, all
 * frames), readOneFrame and writeOneFrame handle a single frame, and readOffset and writeOffset
 * handle only the offsets with their version. readOneFrame and readOffset fill arrays that read
 * allocates, so those arrays must already exist when they run; results come back as an int, 1 on
 * success and 0 or -1 on failure.
 */
package main;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own beyond the last file text, so one instance can serve every read and
 * write; each method takes the MotorSetting it fills or dumps as a parameter.
 */
class ConfigSettingIO
{
    /**
     * Text of the most recently read file, replaced on every call to readFileData and read only by
     * the method that called it.
     */
    String fileData;
    
    // reads the whole file into fileData, its lines joined with no separator
    void readFileData( String filename ) throws IOException
    {
        // Reset first so an old file's text never leaks into this read; an empty file leaves it
        // null rather than an empty string.
        fileData = null;

        String tmp;
        try( BufferedReader reader = new BufferedReader(new FileReader(filename)) )
        {
            // Line breaks in JSON are only whitespace between tokens, so dropping them leaves the
            // single-line files the write methods produce parsing the same.
            while( null != (tmp = reader.readLine())) 
            {
                if( fileData == null )
                {
                    fileData = tmp;
                }
                else
                {
                    fileData = fileData + tmp;
                }
            }
        }
    }
    
    /**
     * Loads a full project file into MS and returns 1 on success. It returns 0 when the file can't
     * be read or isn't valid JSON, and -1 when a key holds the wrong type or an array is too
     * short. Fields are assigned as keys are met, so a -1 leaves MS partly updated, possibly with
     * its arrays already replaced.
     */
    int read( String filename, MotorSetting MS )
    {
        System.out.println("open file " + filename);
        
        try 
        {
            readFileData(filename);
            
            // Parsing sits outside the inner try, so a syntax error goes to the outer catch and
            // returns 0, not -1.
            JSONObject jsonObj = new JSONObject(fileData);
            try 
            {
            	// Uart setting
                if( jsonObj.has("Uart") )
                {
                    // Only the baud rate is restored; the port that write stores under the same
                    // object is not read back.
                    MS.UartBaudRate = jsonObj.getJSONObject("Uart").getInt("baudrate");
                }                
            	// BoardType
                if( jsonObj.has("BoardType") )
                {
                	// Read before "mmax" because the switch below picks the boundary row by
                	// BoardType; without this key the switch uses whatever BoardType MS already
                	// held.
                	MS.BoardType = jsonObj.getInt("BoardType");
                }   
                // Motor pos Max
                if( jsonObj.has("MotorPosMax") )
                {
                	MS.MotorPosMax = jsonObj.getInt("MotorPosMax");
                }   
                // Motor pos Min
                if( jsonObj.has("MotorPosMin") )
                {
                	MS.MotorPosMin = jsonObj.getInt("MotorPosMin");
                } 
                // local setting
                if( jsonObj.has("local") )
                {
                    MS.local = jsonObj.getString("local");
                }   
                // max frame count
                if( jsonObj.has("mmax") )
                {
                    // When "mmax" is absent, MotorFrameMax falls back to 60 and no
                    // MotorDataBoundary row is changed.
                    MS.MotorFrameMax  = jsonObj.getInt("mmax");
                    // update Frame max for each board type
                    switch( MS.BoardType )
                    {
                    case MotorSetting.BT_CPR_00:
                    	MS.MotorDataBoundary[MotorSetting.BT_CPR_00][MotorSetting.BT_IDX_FRAMEMAX] = MS.MotorFrameMax;
                        break;
                    case MotorSetting.BT_PILAO:
                    	MS.MotorDataBoundary[MotorSetting.BT_PILAO][MotorSetting.BT_IDX_FRAMEMAX] = MS.MotorFrameMax;
                        break;                    	
                    default:
                    	// Any other board type updates the last row, the one at
                    	// BoardTypeStr.length-1; with three board names that is row 2.
                    	MS.MotorDataBoundary[MS.BoardTypeStr.length-1][MotorSetting.BT_IDX_FRAMEMAX] = MS.MotorFrameMax;
                        break;
                    }
                }   
                else
                {
                    // default size is 60
                    MS.MotorFrameMax = 60;
                }
                // first initial motor offset config
                MS.MotorOffsetData 	 	= new int[MS.MotorCountPerFrameMax];
                // Reallocating on every read drops all earlier frames. New int arrays start at
                // zero, so a file with no "Offset" or "MotorPos" key leaves those values at 0.
                MS.MotorPosData    		= new int[MS.MotorFrameMax][MS.MotorCountPerFrameMax][MS.MotorDataPerCountMax];
        		MS.MotorPosDataTmp 		= new int[                   MS.MotorCountPerFrameMax][MS.MotorDataPerCountMax];
                // read offset first
                if( jsonObj.has("Offset") )
                {
                    for( int jj = 0 ; jj < MS.MotorCountPerFrameMax ; jj++)
                    {
                        // The file must hold at least MotorCountPerFrameMax offsets; extra entries
                        // are ignored, and a shorter array throws JSONException and makes the
                        // method return -1.
                        MS.MotorOffsetData[jj] = jsonObj.getJSONArray("Offset").getInt(jj);
                    }
                }
                // Then read motor data
                if( jsonObj.has("MotorPos") )
                {
                    int     ii,jj;
                    
                    JSONArray MotorPosFir;
                    MotorPosFir = jsonObj.getJSONArray("MotorPos");
                                        
                    // The frame count comes from MotorFrameMax, not from the file: extra frames in
                    // the file are skipped and missing ones get defaults. For example, a file with
                    // 10 frames and MotorFrameMax 60 fills frames 10 to 59 with enable 0, position
                    // 1500 and time 50.
                    for( ii = 0 ; ii < MS.MotorFrameMax ; ii++)
                    {
                        if( ii < MotorPosFir.length() )
                        {
                            JSONArray MotorPosSec = MotorPosFir.getJSONArray(ii);
                            for( jj = 0 ; jj < MS.MotorCountPerFrameMax ; jj++)
                            {
                                // Each motor entry is a three-element array in the order enable,
                                // position, time, the same order write emits; fewer motors than
                                // MotorCountPerFrameMax in a frame throws and returns -1.
                                MS.MotorPosData[ii][jj][MotorSetting.MOTORDATA_ENABLE] = MotorPosSec.getJSONArray(jj).getInt(0);
                                MS.MotorPosData[ii][jj][MotorSetting.MOTORDATA_POS] = MotorPosSec.getJSONArray(jj).getInt(1);
                                MS.MotorPosData[ii][jj][MotorSetting.MOTORDATA_TIME] = MotorPosSec.getJSONArray(jj).getInt(2);
                            }
                        }
                        else
                        {
                        	// the frame not in file,need initial
                            for( jj = 0 ; jj < MS.MotorCountPerFrameMax ; jj++)
                            {
	                            MS.MotorPosData[ii][jj][MotorSetting.MOTORDATA_ENABLE] = 0;
	                            MS.MotorPosData[ii][jj][MotorSetting.MOTORDATA_POS] = 1500;
	                            MS.MotorPosData[ii][jj][MotorSetting.MOTORDATA_TIME] = 50;
                            }                        	
                        }
                    }
                }
                // update local resource
                if( "tw".equals(MS.local) )
                {           	
                	// Any local value other than "tw", including null, selects the en_US bundle,
                	// and both branches return 1. When the file has no "local" key, the MS.local
                	// set before this call decides.
                	System.out.println("json local = tw");
                	MS.localRes = ResourceBundle.getBundle("language", Locale.TAIWAN);
                	return 1;
                }
                else
                {
                	System.out.println("json local = default");
                	MS.localRes = ResourceBundle.getBundle("language", new Locale("en", "US") );	
                	return 1;
                }                
            }
            catch( JSONException e ) 
            {
                e.printStackTrace();
                // This path uses fixed English text, since the bundle for the file's locale has
                // not been loaded yet.
                JOptionPane.showMessageDialog(null, filename + " file error", "Error message", JOptionPane.ERROR_MESSAGE);
                return -1;
            }
            
         
        } 
        catch( Exception e ) 
        {
            System.err.format("Exception occurred trying to read '%s'.", filename);
            e.printStackTrace();
            // This path is reached before the locale step, so the messages come from the bundle MS
            // held before this call.
            JOptionPane.showMessageDialog(null, MS.localRes.getString("Msg_Can_not_read_the_file"), MS.localRes.getString("Msg_Error_message"), JOptionPane.ERROR_MESSAGE);
            return 0;
        }
        
    }
    /**
     * Loads one frame from a file written by writeOneFrame into slot FrameCnt of MotorPosData. It
     * returns 1 on success and 0 for an out-of-range index or any exception. The whole file is
     * parsed before the range check, so a malformed file fails even when the index is out of
     * range.
     */
    int readOneFrame( String filename, MotorSetting MS, int FrameCnt )
    {
        System.out.println("open file " + filename);

        try 
        {
            readFileData(filename);
            
            JSONObject jsonObj = new JSONObject(fileData);
            
            // if frame cnt out of range, return
            if( FrameCnt >= MS.MotorFrameMax || FrameCnt < 0 )
            {
            	// Valid slots run from 0 to MotorFrameMax-1, for example 0 to 59 when
            	// MotorFrameMax is 60; the current frame index is left unchanged here.
            	return 0;
            }
            else
            {
            	// read one frame into Frame idx
            	MS.MotorFramCnt = FrameCnt;
            }
            
            
            // "MotorPos" here is a two-level array of motors by [enable, pos, time], the shape
            // writeOneFrame emits. Its "MotorFrameIdx" key is ignored, and FrameCnt alone picks
            // the slot.
            if( jsonObj.has("MotorPos") )
            {
                int     jj;
                
                JSONArray MotorPosFir;
                MotorPosFir = jsonObj.getJSONArray("MotorPos");
                              
                for( jj = 0 ; jj < MS.MotorCountPerFrameMax ; jj++)
                {
                    MS.MotorPosData[MS.MotorFramCnt][jj][MotorSetting.MOTORDATA_ENABLE] = MotorPosFir.getJSONArray(jj).getInt(0);
                    MS.MotorPosData[MS.MotorFramCnt][jj][MotorSetting.MOTORDATA_POS] = MotorPosFir.getJSONArray(jj).getInt(1);
                    MS.MotorPosData[MS.MotorFramCnt][jj][MotorSetting.MOTORDATA_TIME] = MotorPosFir.getJSONArray(jj).getInt(2);
                }
            }  
            // Also returned when the file has no "MotorPos" key; MotorFramCnt has moved to
            // FrameCnt even then.
            return 1;
        }
        catch( Exception e ) 
        {
            System.err.format("Exception occurred trying to read '%s'.", filename);
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, MS.localRes.getString("Msg_Can_not_read_the_file"), MS.localRes.getString("Msg_Error_message"), JOptionPane.ERROR_MESSAGE);
            return 0;
        }
    }
    // read offset config file
    int readOffset( String filename, MotorSetting MS )
    {
        // Loads the offset version and offsets from a file written by writeOffset. It returns -1
        // when either key is missing and 0 on any exception, including a MotorOffsetData array
        // that is missing or shorter than MotorCountPerFrameMax.
        System.out.println("open file " + filename);
        
        try 
        {
            readFileData(filename);
            
            JSONObject jsonObj = new JSONObject(fileData);
            
            // read offset ver first
            if( jsonObj.has("Offset_ver") )
            {
            	// Assigned before the "Offset" check, so a file with a version but no offsets
            	// still changes MotorOffsetVer while returning -1.
            	MS.MotorOffsetVer = jsonObj.getInt("Offset_ver");
                System.out.println("json Offset_ver " + MS.MotorOffsetVer);
            }  
            else
            {
                System.out.println("json cannot Offset_ver ");
                return -1;
            }
                        
            // then read offset
            if( jsonObj.has("Offset") )
            {
                for( int jj = 0 ; jj < MS.MotorCountPerFrameMax ; jj++)
                {
                    // Writes into the existing array in place rather than allocating, so its size
                    // stays whatever read set up.
                    MS.MotorOffsetData[jj] = jsonObj.getJSONArray("Offset").getInt(jj);
                }
            }
            else
            {
                System.out.println("json cannot Offset ");
                return -1;
            }
            
            
            return 1;
        } 
        catch( Exception e ) 
        {
            System.err.format("Exception occurred trying to read '%s'.", filename);
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, MS.localRes.getString("Msg_Can_not_read_the_file"), MS.localRes.getString("Msg_Error_message"), JOptionPane.ERROR_MESSAGE);
            return 0;
        }
        
    }

    /**
     * Saves the whole MotorSetting in the layout read parses and returns 1, or -1 after any
     * exception, including a failed flush or close.
     */
    int write( String Filename,  MotorSetting MS )
    {
        int     ii,jj;
        FileWriter fileWriter = null;
                
        try 
        {
            JSONObject uartObj; 
            JSONObject configObj = new JSONObject();
            
            // uart setting
            uartObj = new  JSONObject(); 
            // The port is saved for completeness, but read does not restore it.
            uartObj.put( "port", MS.UartPort );
            uartObj.put( "baudrate", MS.UartBaudRate );
            configObj.put( "Uart", uartObj );
                        
            // max frame count
            configObj.put( "mmax", MS.MotorFrameMax );
            
            // local setting
            configObj.put( "local", MS.local );
            
            // board type
            configObj.put( "BoardType", MS.BoardType );  
            
            // Motor PosMax
            configObj.put( "MotorPosMax", MS.MotorPosMax );    
            // Motor PosMin
            configObj.put( "MotorPosMin", MS.MotorPosMin );  
            // The position limits are echoed to the console so a saved value can be checked
            // against what the editor shows.
            System.out.println("save MotorPosMax " + MS.MotorPosMax);
            System.out.println("save MotorPosMin " + MS.MotorPosMin);
            
            // write motor offset data
            JSONArray OffsetArray = new JSONArray();
            for( jj = 0 ; jj < MS.MotorCountPerFrameMax ; jj++)
            {
            	// Index-based puts keep the offsets in motor order, so entry jj lines up with
            	// motor jj when read loads it back.
            	OffsetArray.put( jj, MS.MotorOffsetData[jj] );
            }
            configObj.put( "Offset", OffsetArray );
       		
            // Builds a frames × motors × [enable, pos, time] nesting; its outer length equals
            // MotorFrameMax, which read uses to place frames back.
            JSONArray MotorPosFir = new JSONArray();
            for( ii = 0 ; ii < MS.MotorFrameMax ; ii++)
            {
                JSONArray MotorPosSec = new JSONArray();
                for( jj = 0 ; jj < MS.MotorCountPerFrameMax ; jj++)
                {
                    JSONArray MotorPosThr = new JSONArray();
                    MotorPosThr.put( 0, MS.MotorPosData[ii][jj][MotorSetting.MOTORDATA_ENABLE] );
                    MotorPosThr.put( 1, MS.MotorPosData[ii][jj][MotorSetting.MOTORDATA_POS] );
                    MotorPosThr.put( 2, MS.MotorPosData[ii][jj][MotorSetting.MOTORDATA_TIME] );
                    MotorPosSec.put( jj, MotorPosThr );
                }
                MotorPosFir.put(ii, MotorPosSec);
            }
            configObj.put("MotorPos", MotorPosFir);

            // Prints the whole document to the console before writing, so a failed save still
            // leaves a trace of what was meant to be stored.
            System.out.print(configObj);
            
            // write JSON text to file; write errors fall through to the outer handler
            try 
            {
                fileWriter = new FileWriter(Filename);
                fileWriter.write(configObj.toString());   
                System.out.println("Successfully Copied JSON Object to File...");
                System.out.println("\nJSON Object: " + configObj);
            } 
            finally 
            {
                // Errors on flush or close reach the outer handler too, so the method returns -1
                // when the data did not reach the disk.
                try 
                {
                    if( fileWriter != null )
                    {
                        fileWriter.flush();
                        fileWriter.close();
                    }
                } 
                catch( IOException e ) 
                {
                    e.printStackTrace();
                    throw e;
                }
            }
		    
            return 1;
        } catch( Exception e ) 
        {
            System.err.format("Exception occurred trying to write '%s'.", Filename);
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, MS.localRes.getString("Msg_Can_not_write_the_file"), MS.localRes.getString("Msg_Error_message"), JOptionPane.ERROR_MESSAGE);
            return -1;
        }   
    }
    /**
     * Saves only the current frame, MS.MotorFramCnt, in the layout readOneFrame expects. The index
     * is not range-checked here, so an out-of-range value throws and the method returns -1.
     */
    int writeOneFrame( String Filename,  MotorSetting MS )
    {
        FileWriter fileWriter = null;
        int     jj;
                
        try 
        {
            JSONObject configObj = new JSONObject();

            // Stored for reference only; readOneFrame does not read this key and uses the index
            // its caller passes.
            configObj.put( "MotorFrameIdx", MS.MotorFramCnt );
            
            // A two-level array, one [enable, pos, time] entry per motor, unlike the three-level
            // frames array in write.
            JSONArray MotorPosSec = new JSONArray();
            for( jj = 0 ; jj < MS.MotorCountPerFrameMax ; jj++)
            {
                JSONArray MotorPosThr = new JSONArray();
                MotorPosThr.put( 0, MS.MotorPosData[MS.MotorFramCnt][jj][MotorSetting.MOTORDATA_ENABLE] );
                MotorPosThr.put( 1, MS.MotorPosData[MS.MotorFramCnt][jj][MotorSetting.MOTORDATA_POS] );
                MotorPosThr.put( 2, MS.MotorPosData[MS.MotorFramCnt][jj][MotorSetting.MOTORDATA_TIME] );
                MotorPosSec.put( jj, MotorPosThr );
            }
            configObj.put("MotorPos", MotorPosSec);

            System.out.print(configObj);
            
            // write JSON text to file; write errors fall through to the outer handler
            try 
            {
                fileWriter = new FileWriter(Filename);
                fileWriter.write(configObj.toString());    
                System.out.println("Successfully Copied JSON Object to File...");
                System.out.println("\nJSON Object: " + configObj);
            } 
            finally 
            {
                try 
                {
                    if( fileWriter != null )
                    {
                        fileWriter.flush();
                        fileWriter.close();
                    }
                } 
                catch( IOException e ) 
                {
                    e.printStackTrace();
                    throw e;
                }
            }
		    
            return 1;
        } catch( Exception e ) 
        {
            System.err.format("Exception occurred trying to read '%s'.", Filename);
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, MS.localRes.getString("Msg_Can_not_write_the_file"), MS.localRes.getString("Msg_Error_message"), JOptionPane.ERROR_MESSAGE);
            return -1;
        }   
    }
    // write offset config file
    int writeOffset( String Filename,  MotorSetting MS )
    {
        // Writes exactly the two keys readOffset requires, so its output reads back with a return
        // of 1.
        int     jj;
        FileWriter fileWriter = null;
                
        try 
        {
            JSONObject configObj = new JSONObject();
            
            // offset ver file
            configObj.put( "Offset_ver", MS.MotorOffsetVer );
            
            
            // write motor offset data
            JSONArray OffsetArray = new JSONArray();
            for( jj = 0 ; jj < MS.MotorCountPerFrameMax ; jj++)
            {
            	OffsetArray.put( jj, MS.MotorOffsetData[jj] );
            }
            configObj.put( "Offset", OffsetArray );
                   		
            System.out.print(configObj);
            
            // write JSON text to file; write errors fall through to the outer handler
            try 
            {
                fileWriter = new FileWriter(Filename);
                fileWriter.write(configObj.toString());    
                System.out.println("Successfully Copied JSON Object to File...");
                System.out.println("\nJSON Object: " + configObj);
            } 
            finally 
            {
                try 
                {
                    if( fileWriter != null )
                    {
                        fileWriter.flush();
                        fileWriter.close();
                    }
                } 
                catch( IOException e ) 
                {
                    e.printStackTrace();
                    throw e;
                }
            }
		    
            return 1;
        } catch( Exception e ) 
        {
            System.err.format("Exception occurred trying to read '%s'.", Filename);
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, MS.localRes.getString("Msg_Can_not_write_the_file"), MS.localRes.getString("Msg_Error_message"), JOptionPane.ERROR_MESSAGE);
            return -1;
        }   
    }
    // export motor data as a C header
    int writeExport( String Filename,  MotorSetting MS )
    {
        // Writes the frame table as C source. Frame and motor counts come from the board's
        // MotorDataBoundary row, and each stored position is shifted by that motor's offset. It
        // returns 1, or -1 on any exception, including a boundary larger than MotorPosData's
        // dimensions.
        int     ii,jj;
        
        try 
        {            
        	StringBuffer   dataString   =   new   StringBuffer();
        	// Fixed banner text with no data in it, placed before the include guard.
        	String tmp = String.format("/*motor.h by MotorAdjust.jar \r\n"
            		+ "Jordan Lee\r\n"
            		+ "jordan.lee@vendor.example\r\n\r\n"
            		+ "Copyright (c) 2018 - 2019 Example Robotics Ltd\r\n*/\r\n");
        	dataString.append(tmp);
        	
            tmp = String.format("#ifndef __MOTOR_H__\r\n"
            					+ "#define __MOTOR_H__\r\n\r\n"
            					+ "#define MOTOR_FRAME_MAX %d\r\n"
            					+ "#define MOTOR_MOTOR_MAX %d\r\n\r\n"
            					+ "enum{\r\n"
            					+ "\tMOTOR_EN  = 0,\r\n"
            					+ "\tMOTOR_POS,\r\n"
            					+ "\tMOTOR_SPEED,\r\n"
            					+ "\tMOTOR_PARA_MAX\r\n"
            					+ "};\r\n\r\n"
            					+ "\r\n"
            					+ "const PROGMEM uint16_t motor_para[MOTOR_FRAME_MAX][MOTOR_MOTOR_MAX][MOTOR_PARA_MAX]={\r\n", MS.MotorDataBoundary[MS.BoardType][MotorSetting.BT_IDX_FRAMEMAX], MS.MotorDataBoundary[MS.BoardType][MotorSetting.BT_IDX_MOTORMAX]);
            // Emits MOTOR_FRAME_MAX from MotorDataBoundary[BoardType][BT_IDX_FRAMEMAX] and
            // MOTOR_MOTOR_MAX from [BoardType][BT_IDX_MOTORMAX], so the header sizes follow the
            // board limits rather than MotorFrameMax. A BoardType outside the rows of
            // MotorDataBoundary throws here and reaches the outer handler.
            dataString.append(tmp);
            
            System.out.println("MS.MotorDataBoundary[MS.BoardType][MS.BT_IDX_FRAMEMAX] = " + MS.MotorDataBoundary[MS.BoardType][MotorSetting.BT_IDX_FRAMEMAX]);
            System.out.println("MS.MotorDataBoundary[MS.BoardType][MS.BT_IDX_MOTORMAX] =" + MS.MotorDataBoundary[MS.BoardType][MotorSetting.BT_IDX_MOTORMAX]);
            
            // Loops over the board's frame limit rather than MotorFrameMax, so the table matches
            // the MOTOR_FRAME_MAX written into the header above.
            for( ii = 0 ; ii < MS.MotorDataBoundary[MS.BoardType][MotorSetting.BT_IDX_FRAMEMAX] ; ii++)
            {
            	tmp = String.format("\t{ // frame %d\t", ii);
                dataString.append(tmp);
        		
                for( jj = 0 ; jj < MS.MotorDataBoundary[MS.BoardType][MotorSetting.BT_IDX_MOTORMAX] ; jj++)
                {
                    // new line every 5 motors
                    if( 0 == (jj%5) )
                    {
                    	// Starts a new indented row before motors 0, 5, 10 and so on; 12 motors
                    	// give rows of 5, 5 and 2 entries.
                    	tmp = String.format("\r\n\t\t");
                    	dataString.append(tmp);
                    }
                	// The exported position is the stored position plus the motor's offset; for
                	// example, a position of 1500 with an offset of -20 is written as 1480.
                	tmp = String.format("{%d, %d, %d}, ", MS.MotorPosData[ii][jj][MotorSetting.MOTORDATA_ENABLE], MS.MotorPosData[ii][jj][MotorSetting.MOTORDATA_POS]+MS.MotorOffsetData[jj], MS.MotorPosData[ii][jj][MotorSetting.MOTORDATA_TIME]);
                	dataString.append(tmp);
                }
                
                tmp = String.format("\r\n\t},\r\n");
            	dataString.append(tmp);
            }   
            
        	// Each entry and frame ends with a trailing comma, which C accepts inside an
        	// initializer list, so no last-element case is needed.
        	tmp = String.format("};\r\n\r\n#endif");
            dataString.append(tmp);
            
            
            // write header to file; write errors fall through to the outer handler
            FileWriter fileWriter = null;
            try 
            {
                fileWriter = new FileWriter(Filename);
                fileWriter.write(dataString.toString());      
                System.out.println("Successfully Copied JSON Object to File...");
            } 
            finally 
            {
                try 
                {
                    if( fileWriter != null )
                    {
                        fileWriter.flush();
                        fileWriter.close();
                    }
                } 
                catch( IOException e ) 
                {
                    e.printStackTrace();
                    throw e;
                }
            }
		    
            return 1;
        } catch( Exception e ) 
        {
            System.err.format("Exception occurred trying to read '%s'.", Filename);
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, MS.localRes.getString("Msg_Can_not_write_the_file"), MS.localRes.getString("Msg_Error_message"), JOptionPane.ERROR_MESSAGE);
            return -1;
        }   
    }
    
    // export enabled motors as a C header with a motor index table
    int writeExportEx( String Filename,  MotorSetting MS )
    {
        // Like writeExport, but only motors marked enabled in the board's table are written, along
        // with a motor_idx array naming them. It returns 1, or -1 on any exception.
        int     ii,jj;
        
        try 
        {            
        	StringBuffer   dataString   =   new   StringBuffer();
        	String tmp = String.format("/*motor.h by MotorAdjust.jar \r\n"
            		+ "Jordan Lee\r\n"
            		+ "jordan.lee@vendor.example\r\n\r\n"
            		+ "Copyright (c) 2018 - 2019 Example Robotics Ltd\r\n*/\r\n");
        	dataString.append(tmp);
        	
            tmp = String.format("#ifndef __MOTOR_H__\r\n"
            					+ "#define __MOTOR_H__\r\n\r\n"
            					+ "#define MOTOR_FRAME_MAX %d\r\n"
            					+ "#define MOTOR_MOTOR_MAX %d\r\n\r\n"
            					+ "enum{\r\n"
            					+ "\tMOTOR_EN  = 0,\r\n"
            					+ "\tMOTOR_POS,\r\n"
            					+ "\tMOTOR_SPEED,\r\n"
            					+ "\tMOTOR_PARA_MAX\r\n"
            					+ "};\r\n\r\n"
            					+ "#define MOTOR_IDX_MAX %d\r\n"
            					+ "const uint8_t motor_idx[MOTOR_MOTOR_MAX] = { ", 
            					MS.MotorDataBoundary[MS.BoardType][MotorSetting.BT_IDX_FRAMEMAX], 
            					MotorSetting.MOTOR_IDX_MAX, 
            					MS.MotorDataBoundary[MS.BoardType][MotorSetting.BT_IDX_MOTORMAX]);
            // The format arguments are frame max, MOTOR_IDX_MAX (26) and motor max in that order,
            // matching MOTOR_FRAME_MAX, MOTOR_MOTOR_MAX and MOTOR_IDX_MAX; the count of 26 motors
            // is fixed here and in both loops below.
            dataString.append(tmp);
            
            int isEnable;
            // Lists the 1-based numbers of the enabled motors; if the table enables entries 0, 1
            // and 4, this writes "1, 2, 5, ".
            for( ii = 0 ; ii < MotorSetting.MOTOR_IDX_MAX ; ii++ )
            {
            	// CPR_00 and PILAO have their own enable tables; every other board type falls back
            	// to isMotorEnableOther.
            	if( MS.BoardType == MotorSetting.BT_CPR_00 )
            	{
            		isEnable = MotorSetting.isMotorEnableCPR_00[ii];
            	}
            	else if( MS.BoardType == MotorSetting.BT_PILAO )
            	{
            		isEnable = MotorSetting.isMotorEnablePilao[ii];
            	}
            	else
            	{
            		isEnable = MotorSetting.isMotorEnableOther[ii];
            	}
            	
            	if( isEnable != 0 )
            	{
                	tmp = String.format("%d, ", ii+1);
                	dataString.append( tmp );       		
            	}
            }
            tmp = String.format("};\r\n\r\n"
					+ "const PROGMEM uint16_t motor_para[MOTOR_FRAME_MAX][MOTOR_MOTOR_MAX][MOTOR_PARA_MAX]={\r\n");
            dataString.append( tmp );

            // As in writeExport, the frame count comes from the board's boundary row, not
            // MotorFrameMax.
            for( ii = 0 ; ii < MS.MotorDataBoundary[MS.BoardType][MotorSetting.BT_IDX_FRAMEMAX] ; ii++)
            {
            	// No line wrapping here: each frame's enabled entries go on one line after this
            	// opening.
            	tmp = String.format("\t{ // frame %d\t\r\n  ", ii);
                dataString.append(tmp);
        		
                // Repeats the same table choice as the index list above, so each frame's entries
                // come in the same order as motor_idx.
                for( jj = 0 ; jj < MotorSetting.MOTOR_IDX_MAX ; jj++)
                {
                	if( MS.BoardType == MotorSetting.BT_CPR_00 )
                	{
                		isEnable = MotorSetting.isMotorEnableCPR_00[jj];
                	}
                	else if( MS.BoardType == MotorSetting.BT_PILAO )
                	{
                		isEnable = MotorSetting.isMotorEnablePilao[jj];
                	}
                	else
                	{
                		isEnable = MotorSetting.isMotorEnableOther[jj];
                	}
                	
                	if( isEnable != 0 )
                	{
                    	// jj is still the motor's own index, so data and offset both come from
                    	// that motor even when earlier motors were skipped.
                    	tmp = String.format("{%d, %d, %d}, ", MS.MotorPosData[ii][jj][MotorSetting.MOTORDATA_ENABLE], MS.MotorPosData[ii][jj][MotorSetting.MOTORDATA_POS]+MS.MotorOffsetData[jj], MS.MotorPosData[ii][jj][MotorSetting.MOTORDATA_TIME]);
                    	dataString.append(tmp);       		
                	}

                }
                
                tmp = String.format("\r\n\t},\r\n");
            	dataString.append(tmp);
            }   
            
        	tmp = String.format("};\r\n\r\n#endif");
            dataString.append(tmp);
          
            // write header to file; write errors fall through to the outer handler
            FileWriter fileWriter = null;
            try 
            {
                fileWriter = new FileWriter(Filename);
                fileWriter.write(dataString.toString());	              
                System.out.println("Successfully Copied JSON Object to File...");
            } 
            finally 
            {
                try 
                {
                    if( fileWriter != null )
                    {
                        fileWriter.flush();
                        fileWriter.close();
                    }
                } 
                catch( IOException e ) 
                {
                    e.printStackTrace();
                    throw e;
                }
            }
		    
            // Reached only when the file was written, flushed and closed without an exception.
            return 1;
        } catch( Exception e ) 
        {
            System.err.format("Exception occurred trying to read '%s'.", Filename);
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, MS.localRes.getString("Msg_Can_not_write_the_file"), MS.localRes.getString("Msg_Error_message"), JOptionPane.ERROR_MESSAGE);
            return -1;
        }   
    }
}
