/*
 * Fixed one-byte command codes and parameter values for the device protocol; each is a
 * compile-time constant, so values such as 0xFF become negative bytes under the cast.
 */
package com.renlera.cgm.module.bluetooth.bioe;

/**
 * 命令字节
 */
public interface BioeCgmProtocolCmd {

    /**
     * 心跳
     */
    byte GET_HEARTBEAT = (byte) 0xFF;

    byte GET_DATA = (byte)0X02;

    byte INQ_LOCAL_DATA = (byte) 0X03;

    byte GET_LOCAL_DATA = (byte) 0X04;

    byte CLEAR_HIS_DATA = (byte) 0X05;

    byte GET_VER = (byte) 0X06;

    byte GET_SYSPARA = (byte) 0X07;

    byte SET_SYSPARA = (byte) 0X08;

    byte INQ_FLASH_DATA = (byte) 0X09;

    byte GET_FLASH_DATA = (byte) 0X0A;

    byte CLEAR_FLASH_DATA = (byte) 0X0B;

    byte GET_CGMPARA = (byte) 0X0C;

    byte SET_CGMPARA = (byte) 0X0D;

    byte ADDTESTDATA = (byte) 0X0E;

    byte LOADDATASBYADDR = (byte) 0X0F;

    byte GET_UNDEFPARAS = (byte) 0X10;

    byte SET_UNDEFPARAS = (byte) 0X11;

    byte SOFT_RESTART = (byte) 0X12;

    byte GET_FACTORY_DATA = (byte) 0X13;

    /**
     * Codes from here on are written in decimal: 20 follows 0x13 (19) directly and the run
     * continues to 30, with 26 declared last.
     */
    byte CHG_TO_XJM_PROTOCOL = (byte)(20);

    byte SET_TEST_MODE = (byte)(21);

    byte WATCH_DOG = (byte)(22);

    byte GET_POLE_VOL = (byte)(23);

    byte SET_POLE_VOL = (byte)(24);

    byte GET_POLE_VOL_SEQ = (byte)(25);

    byte DO_POLE_VOL_SEQ = (byte)(27);

    byte GET_POLE_MODE = (byte)(28);

    byte SET_POLE_MODE = (byte)(29);

    byte SET_FACTORY_DATA = (byte)(30);


    /**
     * These three are parameter bytes rather than command codes; the negative literals are the
     * signed-byte forms of values above 127.
     */
    byte DO_POLE_VOL_SEQ_PARAM_START = (byte)(99);

    byte DO_POLE_VOL_SEQ_PARAM_START_DEFAULT = (byte)(-57);

    byte DO_POLE_VOL_SEQ_PARAM_STOP = (byte)(-23);

    byte SET_POLE_VOL_SEQ = (byte)(26);
}
