/*
 * Flattens one device's camera capabilities into a four-level tree in depth-first order, adding
 * each node to itemlist and the root to rootlist as well. Every node takes a new id from a static
 * counter, and each child stores the id of the node above it along with its level.
 */
package com.mivibex.view.tree;

import com.mivibex.adapter.BVPU_ExtCamCapabilities;

import java.util.ArrayList;

public class TreeDateBind {
	
	/**
	 * Static and never reset, so ids keep rising across calls and stay distinct when several
	 * devices are bound.
	 */
	private static int index = 0;
	
	public static void treeDateBind(ArrayList<PDFOutlineElement> rootlist, ArrayList<PDFOutlineElement> itemlist, 
			BVPU_ExtCamCapabilities extCapabilities)
	{
		// levels: 0 device, 1 pixel format, 2 resolution, 3 frame interval
		PDFOutlineElement root = new PDFOutlineElement(++index,extCapabilities.szDevice,
				false,true,-1,0,false);
		itemlist.add(root);
		rootlist.add(root);
		
		// Saved before the loop, because each child added below moves index on.
		int lvl1_parent = index;
		for(int i=0; i<extCapabilities.stPixelFormats.length; i++) {
			itemlist.add(new PDFOutlineElement(++index,extCapabilities.stPixelFormats[i].szPixelFormat,
					true,true,lvl1_parent,1,false));
			
			int lvl2_parent = index;
			for(int j=0; j<extCapabilities.stPixelFormats[i].stDiscretes.length; j++) {
				// A 640 by 480 resolution becomes the label "640*480".
				itemlist.add(new PDFOutlineElement(++index,extCapabilities.stPixelFormats[i].stDiscretes[j].iWidth
						+ "*" + extCapabilities.stPixelFormats[i].stDiscretes[j].iHeight,
						true,true,lvl2_parent,2,false));
				
				int lvl3_parent = index;		
				for(int k=0; k<extCapabilities.stPixelFormats[i].stDiscretes[j].stIntervals.length; k++) {
					// A numerator of 1 and denominator of 30 become "1/30".
					String lvl3_content = extCapabilities.stPixelFormats[i].stDiscretes[j].stIntervals[k].iNum
									  + "/" + extCapabilities.stPixelFormats[i].stDiscretes[j].stIntervals[k].iDen;
					itemlist.add(new PDFOutlineElement(++index,lvl3_content,
							true,false,lvl3_parent,3,false));
				}
				
			}
		}
	}
}
