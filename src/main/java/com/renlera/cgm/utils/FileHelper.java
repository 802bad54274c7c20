/*
 * Holds two file helpers. One reads a JSON array of country/region entries from the app's assets
 * and turns each object into a CountryItem, flagging entries whose area matches a given dialing
 * code. The other builds a one-sheet workbook from a title row plus four parallel string columns
 * and writes it into the app's internal files directory. Both catch their own I/O errors and only
 * print the stack trace.
 */
package com.renlera.cgm.utils;

import android.content.Context;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.renlera.cgm.module.login.country2.CountryItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class FileHelper {
    /**
     * 加载assets下面的国家/地区数据文件
     *
     * @return 国家/地区列表
     */
    public static List<CountryItem> loadJsonFileFromAssets(Context context, String fileName, String phoneCode) {
        // phoneCode must be non-null; a bare code is prefixed so "86" becomes "+86" and is then
        // compared with each entry's area by exact string equality.
        if (!phoneCode.startsWith("+")) {
            phoneCode = "+" + phoneCode;
        }
        List<CountryItem> list = new ArrayList<>(256);
        // If the asset cannot be opened or read, this default keeps parsing valid and the method
        // returns an empty list.
        String json = "[]";

        try (InputStream inputStream = context.getAssets().open(fileName)) {
            // The whole asset is read with a single read call into a buffer sized by available().
            byte[] buf = new byte[inputStream.available()];
            inputStream.read(buf);
            json = new String(buf, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }

        JSONArray array = JSON.parseArray(json);
        for (int i = 0, size = array.size(); i < size; i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            String en = jsonObject.getString("en");
            String cn = jsonObject.getString("cn");
            String country = jsonObject.getString("country");
            String area = jsonObject.getString("area");
            String pronunciation = jsonObject.getString("pronunciation");
            // More than one entry is flagged when several entries share the same area code.
            list.add(new CountryItem(en, cn, country, area, pronunciation, phoneCode.equals(area)));
        }
        return list;
    }

    /**
     * 写入文件，异常时只打印堆栈
     */
    public static void writeXlsx(Context context, String filePath, String[] title, String[] Header, String[] Header1, String[] Header2, String[] Header3) {
        try {
            Workbook workbook;
            Sheet sheet;
            // filePath is resolved relative to getFilesDir; any existing contents are replaced
            // when the output stream below opens the file.
            File file = new File(context.getFilesDir(), filePath);
            if (!file.exists()) {
                file.createNewFile();
            }

            // HSSFWorkbook produces the binary .xls workbook format.
            workbook = new HSSFWorkbook();
            sheet = workbook.createSheet();
            // POI measures width in 1/256 of a character, so 5120 makes column 0 about 20
            // characters wide.
            sheet.setColumnWidth(0, 5120);

            /** 创建标题-row0 */
            Row row = sheet.createRow(0);
            for (int col = 0; col < title.length; col++) {
                Cell cell = row.createCell(col, CellType.STRING);
                cell.setCellValue(title[col]);
            }


            /** 创建其他 */
            for (int i = 1; i <= Header.length; i++) {
                Row row1 = sheet.createRow(i);

                Cell cell;

                cell = row1.createCell(0, CellType.STRING);
                cell.setCellValue(Header[i - 1]);

                cell = row1.createCell(1, CellType.STRING);
                cell.setCellValue(Header1[i - 1]);

                cell = row1.createCell(2, CellType.STRING);
                cell.setCellValue(Header2[i - 1]);

                cell = row1.createCell(3, CellType.STRING);
                cell.setCellValue(Header3[i - 1]);
            }

            // 写入文件
            try (FileOutputStream fos = new FileOutputStream(file)) {
                workbook.write(fos);
            } finally {
                // Closing in finally releases the workbook even when writing to the stream fails.
                workbook.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
