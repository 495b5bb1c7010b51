/*
 * Computes sine and cosine of whole-degree angles as longs scaled by 1024, using a 91-entry
 * quarter-wave table. cos delegates to sin with a 90 degree shift.
 */
package com.renrolia.winterwackygames.curve;

public class TrigTable {
 public TrigTable() {

 }

 public static long sin(int grad) {
 long res;

 // The result is the sine scaled by 1024. Each quadrant folds onto the 0..90 table, e.g. sin(150)
 // reads sinTable[30] = 512.
 if (0 <= grad && grad <= 90)
 res = sinTable[grad];
 else if ( -90<= grad && grad < 0)
 res = -sinTable[-grad];
 else if ( 90 < grad && grad <= 180)
 res = sinTable[180-grad];
 else if (-180 <= grad && grad < -90)
 res = -sinTable[180+grad];
 else {
 // Angles outside -180..180 are shifted by 360 until in range, then sin recurses once. For example
 // sin(200) becomes sin(-160) = -sinTable[20] = -350, and sin(-200) becomes sin(160) = 350.
 if (grad > 180)
 while(grad >180) grad -= 360;
 else if (grad < 180)
 while(grad < 0) grad += 360;
 else
 System.out.println("CAN'T COMPUTE sin(" + grad +")");

 res = sin(grad);
 }

 return res;
 }

 public static long cos(int angle) {
 // For example cos(0) reads sin(90) = 1024.
 return sin( angle+90 );
 }

 // sine of whole degrees 0..90, scaled by 1024
 public static final long sinTable[] = {
 0,
 18,
 36,
 54,
 71,
 89,
 107,
 125,
 143,
 160,
 178,
 195,
 213,
 230,
 248,
 265,
 282,
 299,
 316,
 333,
 350,
 367,
 384,
 400,
 416,
 433,
 449,
 465,
 481,
 496,
 512,
 527,
 543,
 558,
 573,
 587,
 602,
 616,
 630,
 644,
 658,
 672,
 685,
 698,
 711,
 724,
 737,
 749,
 761,
 773,
 784,
 796,
 807,
 818,
 828,
 839,
 849,
 859,
 868,
 878,
 887,
 896,
 904,
 912,
 920,
 928,
 935,
 943,
 949,
 956,
 962,
 968,
 974,
 979,
 984,
 989,
 994,
 998,
 1002,
 1005,
 1008,
 1011,
 1014,
 1016,
 1018,
 1020,
 1022,
 1023,
 1023,
 1024,
 1024
 };
}
