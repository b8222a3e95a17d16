/*
 * Geometry helpers for GPS tracks. getLength gives the great-circle distance in metres between two
 * latitude/longitude points, and the getAngle methods measure the turn at the middle of three
 * longitude/latitude points. getAngle1 applies the law of cosines to getLength distances, and
 * getAngle2 does the same on Web Mercator coordinates; both return 180 for a straight line.
 * getAngle3 instead compares segment headings and returns 0 for a straight line.
 */
package com.galdarix.liip.driver.common;

public class MapMobileUtil {

	/**
	 * 根据经纬度，求两点间距离
	 * @param lat_a
	 * @param lng_a
	 * @param lat_b
	 * @param lng_b
	 * @return
	 */
	   public static double getLength(double lat_a, double lng_a, double lat_b, double lng_b)
       {
               // Spherical law of cosines: s is the cosine of the central angle, so its arccos
               // times the mean radius gives metres. Example: (0,0) and (1,0) give s = cos 1°,
               // alpha ≈ 0.017453 rad and a distance of about 111195 m.
               double earthR = 6371000.0;//地球半径
               double x = Math.cos(Math.PI * lat_a / 180.0) * Math.cos(Math.PI * lat_b / 180.0)
                               * Math.cos((lng_a - lng_b) * Math.PI / 180.0);
               double y = Math.sin(Math.PI * lat_a / 180.0) * Math.sin(Math.PI * lat_b / 180.0);
               double s = x + y;
               // 防止舍入误差超出 acos 的定义域
               if (s > 1.0) {
                       s = 1.0;
               }
               if (s < -1.0) {
                       s = -1.0;
               }
               double alpha = Math.acos(s);
               double distance = alpha * earthR;
               return distance;
       }

	 

       /**
   	 * 根据三个点的经纬度，求角度
   	 * (根据三条边，求角度)
   	 * @param lon1
   	 * @param lat1
   	 * @param lon2
   	 * @param lat2
   	 * @param lon3
   	 * @param lat3
   	 * @return
   	 */
	public static double getAngle1(double lon1,double lat1,double lon2,double lat2,double lon3,double  lat3){
	        // a, b, c represent the three points in the triangle
	        double ab=getLength(lat1, lon1, lat2, lon2);
	        // getLength takes latitude first, so the longitude/latitude arguments are swapped on
	        // each call.
	        double bc=getLength(lat2, lon2, lat3, lon3);
	        double ac=getLength(lat1, lon1, lat3, lon3);
	        System.out.println("dAB="+ab);
	        System.out.println("dBC="+bc);
	        System.out.println("dAC="+ac);
	        double cosABC=0.0;
	        // Angle at the middle point by the law of cosines. If either side touching that point
	        // is zero, the cosine is forced to -1, giving 180°, and the clamp keeps rounding
	        // inside the domain of acos.
	        cosABC=(ab==0||bc==0)?-1.0:(ab*ab+bc*bc-ac*ac)/(2*ab*bc);
	        cosABC=Math.max(-1.0, Math.min(1.0, cosABC));
	        System.out.println("cosABC="+cosABC);
	        double acosABC=0.0;
	        acosABC=Math.acos(cosABC);
	        System.out.println("acosABC="+acosABC);
	        double angle=0.0;
	        angle=(acosABC*180.0)/Math.PI;
	        System.out.println(angle);
	        return angle;
	    }
	
	
	public static double getAngle2(double lon1,double lat1,double lon2,double lat2,double lon3,double  lat3){
		// 墨卡托投影
		double x1=20037508.34 * lon1 / 180.0 ;  
		// Web Mercator: x scales longitude linearly and y = ln(tan(45° + lat/2)) in degrees, both
		// scaled to the same metre range; at latitude 0, tan 45° = 1, so y = 0.
		double y1= Math.log(Math.tan((90 + lat1) * Math.PI / 360)) / (Math.PI / 180) ;  
		y1=20037508.34 * y1 / 180.0; 

		double x2=20037508.34 * lon2 / 180.0 ;  
		double y2= Math.log(Math.tan((90 + lat2) * Math.PI / 360)) / (Math.PI / 180) ;  
		y2=20037508.34 * y2 / 180.0; 

		double x3=20037508.34 * lon3 / 180.0 ;  
		double y3= Math.log(Math.tan((90 + lat3) * Math.PI / 360)) / (Math.PI / 180) ;  
		y3=20037508.34 * y3 / 180.0; 

		double d1 = Math.sqrt((x1-x2)*(x1-x2) + (y1-y2)*(y1-y2));   // 第一段长度（a， b 之间的距离）
		double d2 = Math.sqrt((x3-x2)*(x3-x2) + (y3-y2)*(y3-y2));   // 第二段长度
		double d3 = Math.sqrt((x1-x3)*(x1-x3) + (y1-y3)*(y1-y3));   // 第三段长度
		double cosABC=0.0;
        // The same law-of-cosines test as getAngle1, but on projected lengths. Example: points
        // (0,0), (1,0), (1,1) give d1 = 1, d2 = 1, d3 = √2, a cosine of 0 and 90°.
        cosABC=(d1==0||d2==0)?-1.0:(d1*d1+d2*d2-d3*d3)/(2*d1*d2);
        cosABC=Math.max(-1.0, Math.min(1.0, cosABC));
        double acosABC=0.0;
        acosABC=Math.acos(cosABC);
        double angle=0.0;
        angle=(acosABC*180.0)/Math.PI;
        System.out.println("d="+d2+","+"angle="+angle);
        return angle;
	}
	public static double getAngle3(double lon1,double lat1,double lon2,double lat2,double lon3,double  lat3){
		double x1=20037508.34 * lon1 / 180.0 ;  
		double y1= Math.log(Math.tan((90 + lat1) * Math.PI / 360)) / (Math.PI / 180) ;  
		y1=20037508.34 * y1 / 180.0; 

		double x2=20037508.34 * lon2 / 180.0 ;  
		double y2= Math.log(Math.tan((90 + lat2) * Math.PI / 360)) / (Math.PI / 180) ;  
		y2=20037508.34 * y2 / 180.0; 

		double x3=20037508.34 * lon3 / 180.0 ;  
		double y3= Math.log(Math.tan((90 + lat3) * Math.PI / 360)) / (Math.PI / 180) ;  
		y3=20037508.34 * y3 / 180.0; 

		  double k1 = 0.0,k2 = 0.0;  
		  double degree1 = 0.0,degree2=0.0;  
		  double angle=0.0;
		  // Heading of segment 1→2: a vertical segment gets 90 or 270; otherwise atan of the slope
		  // is used, plus 180 when the segment runs toward smaller x, so the result spans -90 to
		  // 270.
		  if((x2-x1)==0){  
		              degree1=(y2<y1)?270:90; 
		  }else{  
		             k1 = (y2-y1)/(x2-x1);  
		             degree1 = Math.atan(k1)*180/Math.PI+((x2<x1)?180:0);  
		  }  
		  if((x3-x2)==0){  
			   degree2 = (y3<y2)?270:90;  
		  }else{  
		               k2 = (y3-y2)/(x3-x2);  
		               degree2 = Math.atan(k2)*180/Math.PI+((x3<x2)?180:0);  
		  }
		  // Only a rightward segment with a negative slope is still negative here; adding 360 puts
		  // every heading in the range 0 to 360.
		  if(degree1<0){
			  degree1=360+degree1;
		  }
		  if(degree2<0){
			  degree2=360+degree2;
		  }
		  
		   // The heading difference is folded into 0..180: 350° against 10° gives 340, then 20.
		   // For (0,0), (1,0), (1,1), headings 0 and 90 give 90.
		   angle=Math.abs(degree2-degree1);
		   if(angle>180){
			   angle=360-angle;
		   }
		  
			 System.out.println("angle="+angle);
		  return angle;  
	  }
	
	
	
	
	public static void main(String[] args) {
		// Each call shifts the window by one point, so consecutive prints are the turns along one
		// track.
		getAngle3(120.32207052253935, 36.246496783256305, 120.324931, 36.247567, 120.331181, 36.239373);
		getAngle3(120.324931, 36.247567, 120.331181, 36.239373, 120.325517, 36.253116);
		getAngle3(120.331181, 36.239373, 120.325517, 36.253116, 120.346327, 36.137318);
		getAngle3(120.325517, 36.253116, 120.346327, 36.137318, 120.346333, 36.137322);
		getAngle3(120.346327, 36.137318, 120.346333, 36.137322, 120.419741, 36.132016);
		getAngle3(120.346333, 36.137322, 120.419741, 36.132016,120.41319657384344, 36.129878655391536);
		getAngle3(120.419741, 36.132016, 120.41319657384344, 36.129878655391536, 120.41608214550338, 36.13162246793403);
	}
}
