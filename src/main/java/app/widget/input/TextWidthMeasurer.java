package app.widget.input;

import android.graphics.Paint;

import java.util.HashMap;

public class TextWidthMeasurer {
    public final Paint paint;
    public HashMap<Character,Float> charWidthMap;

    public TextWidthMeasurer(Paint paint) {
        this.paint = paint;
    }

    public float measure(int num){
        // For 12 this sums the cached widths of '1' and '2'.
        return measureText(String.valueOf(num));
    }

    public final float measureText(String str){
        if(charWidthMap==null){
            charWidthMap = new HashMap<>();
            // 27 is the length of the sample string, so each sampled character gets exactly one
            // width.
            float[] widths = new float[27];
            String testStr = "0123456789.汉，。；！？a ,.;'!+-/";
            paint.getTextWidths(testStr, widths);
            for(int i=0;i<widths.length;i++){
                charWidthMap.put(testStr.charAt(i),widths[i]);
            }
        }
        float spaceWidth = 0;
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char c = str.charAt(i);
            Float width = 0f;
            if(isDigit(c)){
                width = charWidthMap.get(c);
                if(width==null){
                    continue;
                }
            }else if(isLetter(c)){
                // Every Latin letter counts as wide as 'a', so wide capitals such as 'W' are
                // underestimated.
                width = charWidthMap.get('a');
                if(width==null){
                    continue;
                }
            }else if(isChinese(c)){
                width = charWidthMap.get('汉');
                if(width==null){
                    continue;
                }
            }else{
                // Punctuation present in the sample uses its own width, and any other character,
                // such as '€', falls back to the width of '汉'.
                width = charWidthMap.get(c);
                if(width==null){
                    width = charWidthMap.get('汉');
                    if(width==null){
                        continue;
                    }
                }
            }
            spaceWidth += width;
        }
        return spaceWidth;
    }


    public final boolean isChinese(char c) {
        return c >= '\u4E00' && c <= '\u9FA5';
    }

    public final boolean isLetter(char c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    public final boolean isDigit(char c) {
        // '.' is grouped with digits so that decimal numbers like "3.5" use sampled widths only.
        return (c >= '0' && c <= '9') || c=='.';
    }
}
