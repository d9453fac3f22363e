/*
 * Holds the static tables behind the writing screen's templates, colours, brushes and stickers,
 * plus lookups that convert between them. A layout type id (1 to 9, listed in layoutType_Drawable
 * and grouped by subject) selects row layout_type - 1 of modleSize and modleXY, which give each
 * slot's size and position. Types 6, 7 and 8 instead use one size and one origin and compute a
 * grid from them. Many arrays are parallel by index, so adding or reordering an entry in one means
 * changing its partners the same way.
 */
package com.prinerex.function.writing;

import android.content.Context;

import com.prinerex.R;
import com.prinerex.util.Util;

public class ModleData {

	public static final int hei = 0xff241818, bai = 0xfff5f9fc, lan = 0xff197eb8,
			    			mo=0xff706a6a,xuan = 0xff812a21, 
			    			huang = 0xffdc9835, he = 0xffd41318,
			    			cang =	0xff887964,	bi = 0xff69b260,
			    			an = 0xff47464b;	
	/**
	 * 笔迹相关
	 */
	public static final int qianbi = 0, gangbi = 1,  maobi = 2, yumao = 3,
								yumaobi_emao = 25;
	public static final int qianbi_cu = 10, qianbi_zhong  = 8, qianbi_xi = 5,
								gangbi_cujian = 10, gangbi_zhongjian = 8, 
								gangbi_xijian = 5, gangbi_jixi = 3, 
								maobi_xiaokai = 10, maobi_zhongkai = 20, 
								maobi_dakai = 30;
	/**
	 * Row layout_type - 1 holds one size per slot; types 6 to 8 read only the first entry.
	 */
	public static final int[][] modleSize  = { {94, 94, 120, 120, 120, 64, 64},
		{86, 62, 86, 50, 42, 86, 72, 72},
		{106, 106, 100, 100, 100, 100, 100, 100, 106},
		{340},
		{226, 226},
		{40},
		{40},
		{50},
		{126, 126, 126, 126, 126, 126, 126, 126}
		};
	/**
	 * Parallel {x, y} per slot; types 6 to 8 read only slot 0, as the grid origin.
	 */
	public static final int[][][] modleXY = {{{162,190},{260,190},{358,164},{206,288},{326,288},{270,412},{339,412}},
		{{260,142},{272,230},{182,286},{272,298},{322,306},{372,286},{272,351},{260,428}},
		{{214,144},{322,144},{118,288},{220,288},{322,288},{424,288},{192,408},{278,408},{364,408}},
		{{150,150}},
		{{92,208},{322,208}},
		{{524,104}},
		{{384,170}},
		{{106,256}},
		{{62,180},{188,180},{314,180},{440,180},{62,334},{188,334},{314,334},{440,334}}
		};
	/**
	 * Entries are {layout type id, drawable, selected drawable}; the outer index is the subject,
	 * the inner the position.
	 */
	public static final Integer[][][] layoutType_Drawable = 
		{
		{{1,R.drawable.xinrenbaodao_01,R.drawable.xinrenbaodao_01_sel},{2,R.drawable.xinrenbaodao_02,R.drawable.xinrenbaodao_02_sel},{3,R.drawable.xinrenbaodao_03,R.drawable.xinrenbaodao_03_sel}},
		{{4,R.drawable.dazi_01,R.drawable.dazi_01_sel},{5,R.drawable.dazi_02,R.drawable.dazi_02_sel}},
		{{6,R.drawable.gushici_01,R.drawable.gushici_01_sel},{7,R.drawable.gushici_02,R.drawable.gushici_02_sel}},
		{{8,R.drawable.shouzha_01,R.drawable.shouzha_01_sel},{9,R.drawable.shouzha_02,R.drawable.shouzha_02_sel}},
		{},
		{}
		};
	/**
	 * Parallel to ColorsValues; the last entry "#000000" maps to the same colour as "#241818", so
	 * getStringHexColor turns 0xff241818 into "#000000" since the later match wins.
	 */
	public static final String colorString[]={"#812a21","#dc9835","#d41318","#887964","#69b260","#241818","#706a6a","#197eb8","#47464b","#f5f9fc","#000000"};
	public static final Integer ColorsValues[] = {0xff812a21, 0xffdc9835,
													 0xffd41318, 0xff887964,
													 0xff69b260,
													 0xff241818, 0xff706a6a,
													 0xff197eb8, 0xff47464b,
													 0xfff5f9fc,
													 0xff241818};
	public static final Integer brushTypesDrawable[] = {R.drawable.qianbi, R.drawable.gangbi,R.drawable.maobi};
	/**
	 * Values 0, 1, 2 are the brush types getThickness switches on.
	 */
	public static final Integer brushTypesValues[] = {0, 1, 2};
	/** Parallel to brushTypesDrawable: the names the brush-type menu shows. */
	public static final int brushTypesNames[] = {R.string.brush_pencil, R.string.brush_gangbi, R.string.str_writing_settings_brush_soft};
	public static final Integer brushColorsDrawable[][] = {{R.drawable.brush_whitecolor,R.drawable.brush_ancolor},
					{R.drawable.brush_bluecolor, R.drawable.brush_mocolor},
					{R.drawable.brush_blackcolor,R.drawable.brush_bicolor,
		R.drawable.brush_cangcolor,R.drawable.brush_hecolor,R.drawable.brush_yellowcolor,R.drawable.brush_xuancolor}
	};
	public static final Integer brushColorsValues[][] = {{0xfff5f9fc,0xff47464b},
		{0xff197eb8, 0xff706a6a},
		{0xff241818,0xff69b260,0xff887964,0xffd41318,0xffdc9835,0xff812a21}};

	/**
	 * Shape must match brushThicknessValues and brushThicknessUpload, which getUploadThickness
	 * indexes together.
	 */
	public static final Integer brushThicknessDrawable[][] = {{R.drawable.qianbi_cu, R.drawable.qianbi_zhong,R.drawable.qianbi_xi},
			{R.drawable.gangbi_cujian, R.drawable.gangbi_zhongjian, R.drawable.gangbi_xijian, R.drawable.gangbi_jixi},
			{R.drawable.maobi_dakai, R.drawable.maobi_zhongkai, R.drawable.maobi_xiaokai}};
	public static final Integer brushThicknessValues[][] = {{qianbi_cu, qianbi_zhong,qianbi_xi},		
		{	gangbi_cujian, gangbi_zhongjian,gangbi_xijian, 	gangbi_jixi},
		{	maobi_dakai, maobi_zhongkai,maobi_xiaokai}};
	public static final Integer brushThicknessUpload[][] = {{10, 8,5},		
		{	10,8, 5, 3},
		{	30, 20,10}};
	
	/**
	 * 贴纸图片drawable
	 */
	public static final int[] tiezhiImages = {R.drawable.xin1, R.drawable.xin2,
		R.drawable.xin3,R.drawable.xin4, R.drawable.xin5,
		R.drawable.xin6,R.drawable.xin7, R.drawable.xin8,
		R.drawable.xin9,R.drawable.xin10, R.drawable.xin11,
		R.drawable.xin12,R.drawable.xin13, R.drawable.xin14,
		R.drawable.xin15,R.drawable.xin16, R.drawable.xin17,
		R.drawable.xin18,R.drawable.xin19, R.drawable.xin20,
		R.drawable.xin21,R.drawable.xin22, R.drawable.xin23,
		R.drawable.xin24
	};
	public static final int[] tiezhiImagesTag = {R.drawable.xintag1, R.drawable.xintag2,
		R.drawable.xintag3 ,R.drawable.xintag4, R.drawable.xintag5,
		R.drawable.xintag6 ,R.drawable.xintag7, R.drawable.xintag8,
		R.drawable.xintag9 ,R.drawable.xintag10, R.drawable.xintag11,
		R.drawable.xintag12 ,R.drawable.xintag13, R.drawable.xintag14,
		R.drawable.xintag15 ,R.drawable.xintag16, R.drawable.xintag17,
		R.drawable.xintag18 ,R.drawable.xintag19, R.drawable.xintag20,
		R.drawable.xintag21 ,R.drawable.xintag22, R.drawable.xintag23,
		R.drawable.xintag24
	};
	public static final int default_hei = 0xff241818;
	
	/**
	 * Returns the subject of the last match; an unknown id gives 0, like ids 1 to 3. Id 5 gives
	 * subject 1.
	 */
	public static final int getSubjectFromLayoutType(int layout_type)
	{
		int subject = 0;
		for(int i=0;i<layoutType_Drawable.length;i++)
		{
			for(int j=0;j<layoutType_Drawable[i].length;j++)
			{
				if(layout_type == layoutType_Drawable[i][j][0])
				{
					subject = i;
				}
			}
		}
		return subject;
	}
	
	/**
	 * Same scan, returning the inner index: id 5 gives 1, unknown ids 0.
	 */
	public static final int getSPositionFromLayoutType(int layout_type)
	{
		int s_position = 0;
		for(int i=0;i<layoutType_Drawable.length;i++)
		{
			for(int j=0;j<layoutType_Drawable[i].length;j++)
			{
				if(layout_type == layoutType_Drawable[i][j][0])
				{
					s_position = j;
				}
			}
		}
		return s_position;
	}
	
	/**
	 * layout_type must be 1 to 9 and, outside types 6 to 8, position must be a valid slot, else
	 * the array access throws.
	 */
	public static final int getSizeFromLayoutType(int layout_type, int position)
	{
		int size = 1;
		// layouts 6, 7 and 8 are grids whose cells all share the first size
		if(layout_type == 6 || layout_type==7 || layout_type==8)
		{
			size = modleSize[layout_type - 1][0];
		}else{
			size = modleSize[layout_type - 1][position];
		}
		return size;
	}
	
	/**
	 * Grid types get fixed counts: 6 gives 90, 7 gives 28 and 8 gives 16; other types count their
	 * modleSize slots, e.g. type 3 gives 9.
	 */
	public static final int getCountFromLayoutType(int layout_type)
	{
		int count = 1;
		if(layout_type==6)
		{
			count = 9 * 10;
		}else if(layout_type == 7)
		{
			count = 7 * 4;
		}else if(layout_type == 8)
		{
			count = 8 * 2;
		}else{
			
			count = modleSize[layout_type - 1].length;
		}
		return count;
	}	
	
	/**
	 * Type 6 fills columns of 10 right to left, 56 apart (size 40 plus 16): position 25 gives 524
	 * - 2 * 56 = 412. Type 7 uses columns of 7 from 384; type 8 steps 50 right across rows of 8
	 * from 106.
	 */
	public static final int getXFromLayoutType(int layout_type, int position)
	{
		int x = 0;
		if(layout_type==6)
		{
			x = modleXY[layout_type - 1][0][0] - position/10 * (getSizeFromLayoutType(layout_type, position) + 16);
		}else if(layout_type == 7)
		{
			x = modleXY[layout_type - 1][0][0] - position/7 * (getSizeFromLayoutType(layout_type, position) + 16);
		}else if(layout_type == 8)
		{
			x = modleXY[layout_type - 1][0][0] + position%8 * (getSizeFromLayoutType(layout_type, position));
		}else{
			
			x = modleXY[layout_type - 1][position][0];
		}
		return x;
	}
	
	/**
	 * Type 6 steps 40 down its column: position 25 gives 104 + 5 * 40 = 304. Type 8 starts a row
	 * every 8 positions, 78 lower, so position 9 gets 334.
	 */
	public static final int getYFromLayoutType(int layout_type, int position)
	{
		
		int y = 0;
		if(layout_type==6)
		{
			y = modleXY[layout_type - 1][0][1] + (position%10) * (getSizeFromLayoutType(layout_type, position));
		}else if(layout_type == 7)
		{
			y = modleXY[layout_type - 1][0][1] + position%7 * (getSizeFromLayoutType(layout_type, position));
		}else if(layout_type == 8)
		{
			y = modleXY[layout_type - 1][0][1] + position/8 * (getSizeFromLayoutType(layout_type, position) + 28);
		}else{
			y = modleXY[layout_type - 1][position][1];
		}
		return y;
	}
	
	/**
	 * Exact, case-sensitive match against colorString; unknown strings fall back to default_hei
	 * and a null argument throws NullPointerException.
	 */
	public static final int getHexColor(String colorString)
	{
		int color = default_hei;
		for(int i = 0;i<ModleData.colorString.length;i++)
		{
			if(colorString.equals(ModleData.colorString[i]))
			{
				color = ColorsValues[i];
			}
		}
		return color;
	}
	
	/**
	 * Reverse lookup; the last equal entry wins and an unlisted colour gives "#241818".
	 */
	public static final String getStringHexColor(int colorhex)
	{
		String colorString = "#241818";
		for(int i = 0;i<ColorsValues.length;i++)
		{
			if(colorhex == ColorsValues[i])
			{
				colorString = ModleData.colorString[i];
			}
		}
		return colorString;
	}
	
	/**
	 * type must be 0 to 2; returns the upload value in the same slot, which as the tables stand
	 * equals the input, as does an unlisted thickness.
	 */
	public static final float getUploadThickness(int type, int thickness)
	{
		int ness = thickness;
		for(int i = 0;i<brushThicknessValues[type].length;i++)
		{
			if(brushThicknessValues[type][i] == thickness)
			{
				ness = brushThicknessUpload[type][i];
			}
		}
		return ness;
	}
	
	/**
	 * Multiplies by half the screen density: brush 2 doubles; brushes 0 and 1 triple above 22,
	 * else double (0) or quadruple (1). Gangbi 8 at density 2 gives 8 * 4 * 1 = 32; other types
	 * return the input.
	 */
	public static final float getThickness(int type, int thickness, Context context)
	{
		int ness = thickness;
		if(type == 2)
		{
			ness = (int)(thickness * 2 * (Util.getScreenDensity(context) / 2.0f));
		}else if(type == 1)
		{
			if(thickness>22)
			{
				ness = (int)(thickness * 3 * (Util.getScreenDensity(context) / 2.0f));
			}else{
				ness = (int)(thickness *  4 * (Util.getScreenDensity(context) / 2.0f));
			}			
		}else if(type == 0)
		{
			if(thickness>22)
			{
				ness = (int)(thickness * 3 * (Util.getScreenDensity(context) / 2.0f));
			}else{
				ness = (int)(thickness * 2 * (Util.getScreenDensity(context) / 2.0f));
			}			
		}
		return ness;
	}
}
