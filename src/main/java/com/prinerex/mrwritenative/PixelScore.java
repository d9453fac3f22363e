package com.prinerex.mrwritenative;

/**
 * The pixel comparison of a written character with its standard, where the native library that
 * Arithmetic.calculateScore calls is not there. Both images are ARGB pixels of the same size; a pixel
 * is ink when it is mostly opaque and dark. Five scores of 0 to 20 each: size (bounding boxes),
 * centre of gravity, angle (principal axis), stroke (amount of ink) and structure (ink in a 3 x 3
 * grid). Both without ink, or one of them, score 0.
 */
public class PixelScore {

    public static int[] calculate(int[] written, int[] standard, int width) {
        int[] scores = new int[5];
        if (written == null || standard == null || width <= 0 || written.length != standard.length) return scores;
        int height = written.length / width;
        Shape a = new Shape(written, width, height);
        Shape b = new Shape(standard, width, height);
        if (a.count == 0 || b.count == 0) return scores;

        scores[0] = ratioScore(a.boxArea(), b.boxArea());
        double diagonal = Math.hypot(width, height);
        double distance = Math.hypot(a.cx - b.cx, a.cy - b.cy);
        scores[1] = clamp(20 * (1 - distance / (0.25 * diagonal)));
        double angle = Math.abs(a.angle() - b.angle());
        if (angle > Math.PI / 2) angle = Math.PI - angle;
        scores[2] = clamp(20 * (1 - angle / (Math.PI / 2)));
        scores[3] = ratioScore(a.count, b.count);
        double dot = 0, na = 0, nb = 0;
        for (int i = 0; i < 9; i++) {
            dot += a.grid[i] * b.grid[i];
            na += a.grid[i] * a.grid[i];
            nb += b.grid[i] * b.grid[i];
        }
        scores[4] = clamp(20 * dot / Math.sqrt(na * nb));
        return scores;
    }

    private static int ratioScore(double x, double y) {
        return clamp(20 * Math.min(x, y) / Math.max(x, y));
    }

    private static int clamp(double score) {
        return (int) Math.round(Math.max(0, Math.min(20, score)));
    }

    private static class Shape {
        int count, minX, minY, maxX, maxY;
        double cx, cy, mu20, mu02, mu11;
        final double[] grid = new double[9];

        Shape(int[] pixels, int width, int height) {
            minX = width;
            minY = height;
            long sx = 0, sy = 0;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (!ink(pixels[y * width + x])) continue;
                    count++;
                    sx += x;
                    sy += y;
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                    grid[Math.min(2, y * 3 / height) * 3 + Math.min(2, x * 3 / width)]++;
                }
            }
            if (count == 0) return;
            cx = (double) sx / count;
            cy = (double) sy / count;
            for (int y = minY; y <= maxY; y++) {
                for (int x = minX; x <= maxX; x++) {
                    if (!ink(pixels[y * width + x])) continue;
                    mu20 += (x - cx) * (x - cx);
                    mu02 += (y - cy) * (y - cy);
                    mu11 += (x - cx) * (y - cy);
                }
            }
        }

        double boxArea() {
            return (double) (maxX - minX + 1) * (maxY - minY + 1);
        }

        /** The angle of the principal axis, 0 to pi. */
        double angle() {
            double theta = 0.5 * Math.atan2(2 * mu11, mu20 - mu02);
            return theta < 0 ? theta + Math.PI : theta;
        }

        private static boolean ink(int argb) {
            int alpha = argb >>> 24;
            int r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF;
            return alpha >= 128 && (r * 299 + g * 587 + b * 114) / 1000 < 160;
        }
    }
}
