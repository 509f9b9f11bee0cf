/*
 * Pretty-prints a compact JSON string in a single pass. It tracks the nesting depth and whether
 * the current character is inside a string literal. Each line is indented with one tab per level.
 */
package com.mivibex.common;

public class JSONTool {

	/**
	 * 将压缩后的JSON字符串格式化,便于查看编辑
	 * 
	 * @param jsonStr
	 * @return
	 */
	
	public static String stringFormatToJSON(String jsonStr) {
		int level = 0;
		StringBuffer jsonForMatStr = new StringBuffer();
		char prevC='\0';
		// escaped is true right after an unescaped backslash inside a string, so the quote in \"
		// does not end the string.
		boolean inString = false, escaped = false;
		for (int i = 0, length = jsonStr.length(); i < length; i++) {
			char c = jsonStr.charAt(i);
			// Characters inside string literals are copied unchanged, so braces, commas and colons
			// in values are not reformatted.
			if (inString || c == '"') {
				if (c == '"' && !escaped)
					inString = !inString;
				escaped = inString && c == '\\' && !escaped;
				jsonForMatStr.append(c);
			} else if (c == '{') {
				level++;
				jsonForMatStr.append(c + "\n");
				jsonForMatStr.append(getSpaceOrTab(level));
			} else if (c == '}') {
				level--;
				jsonForMatStr.append("\n");
				jsonForMatStr.append(getSpaceOrTab(level));
				jsonForMatStr.append(c);
			} else if (c == ',') {
				jsonForMatStr.append(c + "\n");
				jsonForMatStr.append(getSpaceOrTab(level));
			} else if (c == ':') {
				jsonForMatStr.append(c + " ");
			} else if (c == '[') {
				level++;
				// Looks one character ahead so an empty array stays together as "[]" on one line,
				// with no indent between the brackets.
				if(jsonStr.charAt(i+1)==']')
					 jsonForMatStr.append(c);
				else{
				     jsonForMatStr.append(c + "\n");
				     jsonForMatStr.append(getSpaceOrTab(level));
				}
			} else if (c == ']') {
				level--;
				// Pairs with the look-ahead above: a ']' that directly follows '[' is appended
				// without a line break.
				if(prevC=='[')
					 jsonForMatStr.append(c);
				else{
				    jsonForMatStr.append("\n" +getSpaceOrTab(level));
				    jsonForMatStr.append(c);
				}
			} else {
				// Whitespace and other characters outside strings are copied as they are; existing
				// spacing is not removed.
				jsonForMatStr.append(c);
			}
			prevC=c;
		}

		return jsonForMatStr.toString();
	}


	/**
	 * @Title: getSpaceOrTab 当前代码所在的层次产生制表符
	 * @param tabCount
	 * @return String
	 */
	private static String getSpaceOrTab(int tabCount) {
		StringBuffer sbTab = new StringBuffer();
		for (int i = 0; i < tabCount; i++) {
			sbTab.append('\t');	
		}
		return sbTab.toString();
	}

}
