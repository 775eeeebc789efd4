package com.google.zxing.qrcode.encoder;

/**
 * Mask penalty rules and data mask bits for QR code matrices.
 */
final class MaskUtil {

  private MaskUtil() {
  }

  /**
   * Apply mask penalty rule 1 and return the penalty. Find repetitive cells
   * with the same color and give penalty to them. Example: 00000 or 11111.
   */
  static int applyMaskPenaltyRule1(ByteMatrix matrix) {
    return applyMaskPenaltyRule1Internal(matrix, true) + applyMaskPenaltyRule1Internal(matrix, false);
  }

  /**
   * Apply mask penalty rule 1 and return the penalty. Find consecutive cells
   * of 5, 6, 7, 8, 9, 10... or more with the same color in a row and give penalty to them.
   * For example, 00000 gets 3 points, 000000 gets 4, 0000000 gets 5, ...
   */
  private static int applyMaskPenaltyRule1Internal(ByteMatrix matrix, boolean isHorizontal) {
    // The penalty counts rows when isHorizontal is true and columns otherwise. Example: a run of 7
    // equal cells adds 3 + (7 - 5) = 5.
    int penalty = 0;
    int iLimit = isHorizontal ? matrix.getHeight() : matrix.getWidth();
    int jLimit = isHorizontal ? matrix.getWidth() : matrix.getHeight();
    byte[][] array = matrix.getArray();
    for (int i = 0; i < iLimit; i++) {
      int numSameBitCells = 0;
      // -1 never equals a cell value of 0 or 1, so the first cell of each line always starts a new
      // run.
      int prevBit = -1;
      for (int j = 0; j < jLimit; j++) {
        int bit = isHorizontal ? array[i][j] : array[j][i];
        if (bit == prevBit) {
          numSameBitCells++;
        } else {
          if (numSameBitCells >= 5) {
            penalty += 3 + (numSameBitCells - 5);
          }
          numSameBitCells = 1;  // Include the cell itself.
          prevBit = bit;
        }
      }
      // A run that reaches the end of the line is never closed by a color change, so it is scored
      // here.
      if (numSameBitCells >= 5) {
        penalty += 3 + (numSameBitCells - 5);
      }
    }
    return penalty;
  }

  /**
   * Apply mask penalty rule 2 and return the penalty. Find 2x2 blocks with the
   * same color and give penalty to them.
   */
  static int applyMaskPenaltyRule2(ByteMatrix matrix) {
    int penalty = 0;
    byte[][] array = matrix.getArray();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    // Both loops stop one short of the edge so the x + 1 and y + 1 neighbours stay inside the
    // matrix.
    for (int y = 0; y < height - 1; y++) {
      for (int x = 0; x < width - 1; x++) {
        byte[] arrayY = array[y];
        byte value = arrayY[x];
        // Overlapping blocks each count. A 3x3 area of one color holds four 2x2 blocks and scores
        // 12.
        if (value == arrayY[x + 1] && value == array[y + 1][x] && value == array[y + 1][x + 1]) {
          penalty++;
        }
      }
    }
    return 3 * penalty;
  }

  /**
   * Apply mask penalty rule 3 and return the penalty. Find runs of 1:1:3:1:1
   * (dark, light, dark, light, dark) with no dark cell among the 4 cells on
   * either the left OR right side and give penalty to them.
   * 
   * These sequences are detected by looking for patterns
   * 10111010000 and 00001011101 in both rows and columns.
   */
  static int applyMaskPenaltyRule3(ByteMatrix matrix) {
    int numPenalties = 0;
    byte[][] array = matrix.getArray();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        byte[] arrayY = array[y]; // We can at least optimize this access
        // The x + 6 < width check keeps the seven-cell 1011101 core inside the row. One match
        // counts once, even when both sides are light.
        if (x + 6 < width &&
            arrayY[x] == 1 &&
            arrayY[x + 1] == 0 &&
            arrayY[x + 2] == 1 &&
            arrayY[x + 3] == 1 &&
            arrayY[x + 4] == 1 &&
            arrayY[x + 5] == 0 &&
            arrayY[x + 6] == 1 &&
            (isWhiteHorizontal(arrayY, x - 4, x) || isWhiteHorizontal(arrayY, x + 7, x + 11))) {
          numPenalties++;
        }
        if (y + 6 < height &&
            array[y][x] == 1 &&
            array[y + 1][x] == 0 &&
            array[y + 2][x] == 1 &&
            array[y + 3][x] == 1 &&
            array[y + 4][x] == 1 &&
            array[y + 5][x] == 0 &&
            array[y + 6][x] == 1 &&
            (isWhiteVertical(array, x, y - 4, y) ||isWhiteVertical(array, x, y + 7, y + 11))) {
          numPenalties++;
        }
      }
    }
    return numPenalties * 40;
  }

  /**
   * The range runs from "from" inclusive to "to" exclusive and is clamped to the row. An empty
   * range counts as white.
   */
  private static boolean isWhiteHorizontal(byte[] rowArray, int from, int to) {
    from = Math.max(from, 0);
    to = Math.min(to, rowArray.length);
    for (int i = from; i < to; i++) {
      if (rowArray[i] == 1) {
        return false;
      }
    }
    return true;
  }

  /**
   * This is the same check as isWhiteHorizontal, run down column col and clamped to the number of
   * rows.
   */
  private static boolean isWhiteVertical(byte[][] array, int col, int from, int to) {
    from = Math.max(from, 0);
    to = Math.min(to, array.length);
    for (int i = from; i < to; i++) {
      if (array[i][col] == 1) {
        return false;
      }
    }
    return true;
  }

  /**
   * Apply mask penalty rule 4 and return the penalty. Calculate the ratio of
   * dark cells and give penalty if the ratio is far from 50%. It gives 10
   * penalty for 5% distance.
   */
  static int applyMaskPenaltyRule4(ByteMatrix matrix) {
    // The matrix must hold at least one cell, because numTotalCells is used as a divisor.
    int numDarkCells = 0;
    byte[][] array = matrix.getArray();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    for (int y = 0; y < height; y++) {
      byte[] arrayY = array[y];
      for (int x = 0; x < width; x++) {
        if (arrayY[x] == 1) {
          numDarkCells++;
        }
      }
    }
    int numTotalCells = matrix.getHeight() * matrix.getWidth();
    // Integer division rounds down to whole 5% steps. Example: 100 cells with 60 dark gives |120 -
    // 100| * 10 / 100 = 2, then * 10 = 20.
    return Math.abs((numDarkCells << 1) - numTotalCells) * 10 / numTotalCells * 10;
  }

  /**
   * Return the mask bit for "maskPattern" at "x" and "y".
   */
  static boolean getDataMaskBit(int maskPattern, int x, int y) {
    // maskPattern must be 0 to 7; any other value throws IllegalArgumentException.
    int temp, result;
    switch (maskPattern) {
      case 0:
        temp = y + x;
        result = temp & 0x1;
        break;
      case 1:
        result = y & 0x1;
        break;
      case 2:
        result = x % 3;
        break;
      case 3:
        temp = y + x;
        result = temp % 3;
        break;
      case 4:
        temp = (y / 2) + (x / 3);
        result = temp & 0x1;
        break;
      case 5:
        temp = y * x;
        // Both terms are non-negative, so the result is 0 only when y * x is even and divisible by
        // 3.
        result = (temp & 0x1) + (temp % 3);
        break;
      case 6:
        temp = y * x;
        temp = (temp & 0x1) + (temp % 3);
        result = temp & 0x1;
        break;
      case 7:
        temp = y * x;
        temp = (temp % 3) + ((y + x) & 0x1);
        result = temp & 0x1;
        break;
      default:
        throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
    }
    // A result of 0 means the cell is masked. Example: pattern 2 at x = 3 gives 3 % 3 = 0, so this
    // returns true.
    return result == 0;
  }

}
