/*
 * Turns quiz results into IQ-style scores, where the score is correct answers times 200 divided by
 * total questions; getScore adds a label band, but only for the IQ Test app's mock-test topic.
 */
package com.valvara.base.provider;

import com.valvara.base.vo.ApplicationDetails;

public class AppHelper {
	
	public static String getScore(String finalOutputScore, int totalCount, int correctCount, String topicName){
		
		if("IQ Test".equals(ApplicationDetails.getAppFullName()))
		{
			if(ApplicationDetails.getMockTestTopicName().equals(topicName))
			{
				// Integer division truncates, e.g. 31 correct of 50 gives 6200/50 = 124, labelled
				// Above average; a total of zero throws ArithmeticException.
				int finalScore = correctCount*200;
				finalScore = (finalScore)/totalCount;	
				if(finalScore<=54)
				{
					return "Your IQ: "+finalScore+" - Severely challenged";
				}
				else if(finalScore>=55 && finalScore<=69)
				{
					return "Your IQ: "+finalScore+" - Challenged";
				}
				else if(finalScore>=70 && finalScore<=84)
				{
					return "Your IQ: "+finalScore+" - Below average";
				}
				else if(finalScore>=85 && finalScore<=114)
				{
					return "Your IQ: "+finalScore+" - Average";
				}
				else if(finalScore>=115 && finalScore<=129)
				{
					return "Your IQ: "+finalScore+" - Above average";
				}
				else if(finalScore>=130 && finalScore<=144)
				{
					return "Your IQ: "+finalScore+" - Gifted";
				}
				else if(finalScore>=145 && finalScore<=159)
				{
					return "Your IQ: "+finalScore+" - Genius";
				}
				else if(finalScore>=160)
				{
					return "Your IQ: "+finalScore+" - Extraordinary genius";
				}
			}
		}
		
		return finalOutputScore;
		
	}
	
	public static long getIQScore(int totalCount,int correctCount){
		
		// The 200L literal makes the product long, so large counts cannot overflow int before the
		// division.
		long iqScore = correctCount*200L/totalCount;
		
		System.out.println("wrl iq score ="+iqScore);
		return iqScore;
		
	}

}
