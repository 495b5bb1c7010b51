/*
 * Represents an integer point compared by value, and builds points on a spline through four
 * control points using integer arithmetic only. interpolateSpline reads its four arguments and
 * returns a new Point.
 */
package com.renrolia.winterwackygames.curve;

public class Point {
 public int x;
 public int y;

 public Point() {

 }

 public Point( int x1, int y1) {
 x = x1; y = y1;
 }

 //-------------------------------------------------------------- interpolateSpline
 // Catmull-Rom interpolation between p_0 and p_1, t runs from 0 to 100
 public static Point interpolateSpline(Point v_0, Point p_0, Point p_1, Point v_1, int t) {
 Point res = new Point();

 // Each term is divided separately, so truncation happens per term. t=0 gives exactly p_0, and
 // t=100 gives exactly p_1 because the v_0 and v_1 coefficients cancel there.
 res.x = ( 2 * (p_0.x - 0)
 + (-v_0.x + p_1.x) * t/100
 + (2 * v_0.x - 5*p_0.x + 4*p_1.x - v_1.x)*t*t/10000
 + (-v_0.x + 3*p_0.x - 3*p_1.x + v_1.x)*t*t*t/1000000
 ) / 2;

 res.y = ( 2 * (p_0.y - 0)
 + (-v_0.y + p_1.y) * t/100
 + (2 * v_0.y - 5*p_0.y + 4*p_1.y - v_1.y)*t*t/10000
 + (-v_0.y + 3*p_0.y - 3*p_1.y + v_1.y)*t*t*t/1000000
 ) / 2;

 return res;
 } //-------------------------------------------------------------- /interpolateSpline



        @Override
        public boolean equals(Object obj1) {

            if (obj1 == null) return false;
            // Comparing runtime classes means a subclass instance never equals a plain Point.
            if (getClass() != obj1.getClass())  return false;

            final Point other = (Point) obj1;
            if (this.x != other.x)              return false;
            if (this.y!= other.y)               return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Only x and y feed the hash, matching equals; for example (0,0) hashes to 329*47 =
            // 15463.
            int hash = 47;
            hash = (this.x + 329) * hash;
            hash = hash   + this.y;
            return hash;
    }
}
