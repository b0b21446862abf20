/*
 * Holds the layout data for QR code versions 1 to 40 and derives each version's total codeword
 * count. buildVersions fills VERSIONS once during class initialization, and getVersionForNumber
 * maps a number to its array slot. Each version carries four ECBlocks layouts; each layout gives
 * an error-correction codeword count per block plus one or more ECBlock groups, and each group
 * says how many blocks share one data-codeword size. The constructor totals codewords from the
 * first layout alone, and getNumBlocks counts the blocks of any layout.
 */
package qr.code;

public final class Version {

	/**
	 * Index i holds version i + 1 because buildVersions lists the versions in ascending order;
	 * getVersionForNumber relies on that position rather than searching by versionNumber.
	 */
	public static final Version[] VERSIONS = buildVersions();

	/**
	 * 1 to 40 for the table's entries; toString prints only this.
	 */
	public final int versionNumber;
	/**
	 * In the table these are the four layouts in the L, M, Q, H order of the QR standard's tables,
	 * as version 1's 7, 10, 13 and 17 EC codewords per block show; the array passed in is kept,
	 * not copied.
	 */
	public final ECBlocks[] ecBlocks;
	/**
	 * Data plus EC codewords over all blocks, a property of the version alone: a stronger level
	 * turns data codewords into EC codewords without changing the sum, which is why reading one
	 * layout is enough.
	 */
	public final int totalCodewords;

	/**
	 * Needs at least one ECBlocks because ecBlocks[0] is read; calling it with none throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Version(int versionNumber, int[] alignPatCenters,
                    ECBlocks... ecBlocks) {
		this.versionNumber = versionNumber;
		this.ecBlocks = ecBlocks;
		// Sums count × (data + EC) over the first layout's groups. Version 1: 1 × (19 + 7) = 26.
		// Version 5 shows the layouts agree: L gives 1 × (108 + 26) = 134, M gives 2 × (43 + 24) =
		// 134, Q gives 2 × (15 + 18) + 2 × (16 + 18) = 134, and H gives 2 × (11 + 22) + 2 × (12 +
		// 22) = 134.
		int total = 0;
		int ecCodewords = ecBlocks[0].ecCodewordsPerBlock;
		ECBlock[] ecbArray = ecBlocks[0].ecBlocks;
		// ecCodewords is added to every block of every group, since a layout fixes one EC count
		// per block whatever the block's data size.
		for (ECBlock ecBlock : ecbArray) {
			total += ecBlock.count * (ecBlock.dataCodewords + ecCodewords);
		}
		this.totalCodewords = total;
	}


	/**
	 * Only 1 to 40 pass; anything else throws IllegalArgumentException, so the index below stays
	 * inside the 40-entry array. The shared instance from VERSIONS is returned, not a new one.
	 */
	public static Version getVersionForNumber(int versionNumber) {
		if (versionNumber <= 0 || versionNumber > 40) {
			throw new IllegalArgumentException();
		}
		// Numbering starts at 1, so version 7 is read from VERSIONS[6].
		return VERSIONS[versionNumber - 1];
	}

	/**
	 * Creates a new set of 40 Version objects on every call; the only call here is the one that
	 * initializes VERSIONS, so any later call yields separate objects that getVersionForNumber
	 * never returns.
	 */
	public static Version[] buildVersions() {
		// Each row gives the version number, the alignment-pattern centre coordinates, then the
		// four layouts. A layout may split its blocks into two groups of different data size;
		// version 5's Q layout, for instance, has two blocks of 15 data codewords followed by two
		// of 16.
		return new Version[]{
				new Version(1, new int[]{}, new ECBlocks(7, new ECBlock(1, 19)), new ECBlocks(10, new ECBlock(1, 16)), new ECBlocks(13, new ECBlock(1, 13)), new ECBlocks(17, new ECBlock(1, 9))),
				new Version(2, new int[]{6, 18}, new ECBlocks(10, new ECBlock(1, 34)), new ECBlocks(16, new ECBlock(1, 28)), new ECBlocks(22, new ECBlock(1, 22)), new ECBlocks(28, new ECBlock(1, 16))),
				new Version(3, new int[]{6, 22}, new ECBlocks(15, new ECBlock(1, 55)), new ECBlocks(26, new ECBlock(1, 44)), new ECBlocks(18, new ECBlock(2, 17)), new ECBlocks(22, new ECBlock(2, 13))),
				new Version(4, new int[]{6, 26}, new ECBlocks(20, new ECBlock(1, 80)), new ECBlocks(18, new ECBlock(2, 32)), new ECBlocks(26, new ECBlock(2, 24)), new ECBlocks(16, new ECBlock(4, 9))),
				new Version(5, new int[]{6, 30}, new ECBlocks(26, new ECBlock(1, 108)), new ECBlocks(24, new ECBlock(2, 43)), new ECBlocks(18, new ECBlock(2, 15), new ECBlock(2, 16)), new ECBlocks(22, new ECBlock(2, 11), new ECBlock(2, 12))),
				new Version(6, new int[]{6, 34}, new ECBlocks(18, new ECBlock(2, 68)), new ECBlocks(16, new ECBlock(4, 27)), new ECBlocks(24, new ECBlock(4, 19)), new ECBlocks(28, new ECBlock(4, 15))),
				new Version(7, new int[]{6, 22, 38}, new ECBlocks(20, new ECBlock(2, 78)), new ECBlocks(18, new ECBlock(4, 31)), new ECBlocks(18, new ECBlock(2, 14), new ECBlock(4, 15)), new ECBlocks(26, new ECBlock(4, 13), new ECBlock(1, 14))),
				new Version(8, new int[]{6, 24, 42}, new ECBlocks(24, new ECBlock(2, 97)), new ECBlocks(22, new ECBlock(2, 38), new ECBlock(2, 39)), new ECBlocks(22, new ECBlock(4, 18), new ECBlock(2, 19)), new ECBlocks(26, new ECBlock(4, 14), new ECBlock(2, 15))),
				new Version(9, new int[]{6, 26, 46}, new ECBlocks(30, new ECBlock(2, 116)), new ECBlocks(22, new ECBlock(3, 36), new ECBlock(2, 37)), new ECBlocks(20, new ECBlock(4, 16), new ECBlock(4, 17)), new ECBlocks(24, new ECBlock(4, 12), new ECBlock(4, 13))),
				new Version(10, new int[]{6, 28, 50}, new ECBlocks(18, new ECBlock(2, 68), new ECBlock(2, 69)), new ECBlocks(26, new ECBlock(4, 43), new ECBlock(1, 44)), new ECBlocks(24, new ECBlock(6, 19), new ECBlock(2, 20)), new ECBlocks(28, new ECBlock(6, 15), new ECBlock(2, 16))),
				new Version(11, new int[]{6, 30, 54}, new ECBlocks(20, new ECBlock(4, 81)), new ECBlocks(30, new ECBlock(1, 50), new ECBlock(4, 51)), new ECBlocks(28, new ECBlock(4, 22), new ECBlock(4, 23)), new ECBlocks(24, new ECBlock(3, 12), new ECBlock(8, 13))),
				new Version(12, new int[]{6, 32, 58}, new ECBlocks(24, new ECBlock(2, 92), new ECBlock(2, 93)), new ECBlocks(22, new ECBlock(6, 36), new ECBlock(2, 37)), new ECBlocks(26, new ECBlock(4, 20), new ECBlock(6, 21)), new ECBlocks(28, new ECBlock(7, 14), new ECBlock(4, 15))),
				new Version(13, new int[]{6, 34, 62}, new ECBlocks(26, new ECBlock(4, 107)), new ECBlocks(22, new ECBlock(8, 37), new ECBlock(1, 38)), new ECBlocks(24, new ECBlock(8, 20), new ECBlock(4, 21)), new ECBlocks(22, new ECBlock(12, 11), new ECBlock(4, 12))),
				new Version(14, new int[]{6, 26, 46, 66}, new ECBlocks(30, new ECBlock(3, 115), new ECBlock(1, 116)), new ECBlocks(24, new ECBlock(4, 40), new ECBlock(5, 41)), new ECBlocks(20, new ECBlock(11, 16), new ECBlock(5, 17)), new ECBlocks(24, new ECBlock(11, 12), new ECBlock(5, 13))),
				new Version(15, new int[]{6, 26, 48, 70}, new ECBlocks(22, new ECBlock(5, 87), new ECBlock(1, 88)), new ECBlocks(24, new ECBlock(5, 41), new ECBlock(5, 42)), new ECBlocks(30, new ECBlock(5, 24), new ECBlock(7, 25)), new ECBlocks(24, new ECBlock(11, 12), new ECBlock(7, 13))),
				new Version(16, new int[]{6, 26, 50, 74}, new ECBlocks(24, new ECBlock(5, 98), new ECBlock(1, 99)), new ECBlocks(28, new ECBlock(7, 45), new ECBlock(3, 46)), new ECBlocks(24, new ECBlock(15, 19), new ECBlock(2, 20)), new ECBlocks(30, new ECBlock(3, 15), new ECBlock(13, 16))),
				new Version(17, new int[]{6, 30, 54, 78}, new ECBlocks(28, new ECBlock(1, 107), new ECBlock(5, 108)), new ECBlocks(28, new ECBlock(10, 46), new ECBlock(1, 47)), new ECBlocks(28, new ECBlock(1, 22), new ECBlock(15, 23)), new ECBlocks(28, new ECBlock(2, 14), new ECBlock(17, 15))),
				new Version(18, new int[]{6, 30, 56, 82}, new ECBlocks(30, new ECBlock(5, 120), new ECBlock(1, 121)), new ECBlocks(26, new ECBlock(9, 43), new ECBlock(4, 44)), new ECBlocks(28, new ECBlock(17, 22), new ECBlock(1, 23)), new ECBlocks(28, new ECBlock(2, 14), new ECBlock(19, 15))),
				new Version(19, new int[]{6, 30, 58, 86}, new ECBlocks(28, new ECBlock(3, 113), new ECBlock(4, 114)), new ECBlocks(26, new ECBlock(3, 44), new ECBlock(11, 45)), new ECBlocks(26, new ECBlock(17, 21), new ECBlock(4, 22)), new ECBlocks(26, new ECBlock(9, 13), new ECBlock(16, 14))),
				new Version(20, new int[]{6, 34, 62, 90}, new ECBlocks(28, new ECBlock(3, 107), new ECBlock(5, 108)), new ECBlocks(26, new ECBlock(3, 41), new ECBlock(13, 42)), new ECBlocks(30, new ECBlock(15, 24), new ECBlock(5, 25)), new ECBlocks(28, new ECBlock(15, 15), new ECBlock(10, 16))),
				new Version(21, new int[]{6, 28, 50, 72, 94}, new ECBlocks(28, new ECBlock(4, 116), new ECBlock(4, 117)), new ECBlocks(26, new ECBlock(17, 42)), new ECBlocks(28, new ECBlock(17, 22), new ECBlock(6, 23)), new ECBlocks(30, new ECBlock(19, 16), new ECBlock(6, 17))),
				new Version(22, new int[]{6, 26, 50, 74, 98}, new ECBlocks(28, new ECBlock(2, 111), new ECBlock(7, 112)), new ECBlocks(28, new ECBlock(17, 46)), new ECBlocks(30, new ECBlock(7, 24), new ECBlock(16, 25)), new ECBlocks(24, new ECBlock(34, 13))),
				new Version(23, new int[]{6, 30, 54, 78, 102}, new ECBlocks(30, new ECBlock(4, 121), new ECBlock(5, 122)), new ECBlocks(28, new ECBlock(4, 47), new ECBlock(14, 48)), new ECBlocks(30, new ECBlock(11, 24), new ECBlock(14, 25)), new ECBlocks(30, new ECBlock(16, 15), new ECBlock(14, 16))),
				new Version(24, new int[]{6, 28, 54, 80, 106}, new ECBlocks(30, new ECBlock(6, 117), new ECBlock(4, 118)), new ECBlocks(28, new ECBlock(6, 45), new ECBlock(14, 46)), new ECBlocks(30, new ECBlock(11, 24), new ECBlock(16, 25)), new ECBlocks(30, new ECBlock(30, 16), new ECBlock(2, 17))),
				new Version(25, new int[]{6, 32, 58, 84, 110}, new ECBlocks(26, new ECBlock(8, 106), new ECBlock(4, 107)), new ECBlocks(28, new ECBlock(8, 47), new ECBlock(13, 48)), new ECBlocks(30, new ECBlock(7, 24), new ECBlock(22, 25)), new ECBlocks(30, new ECBlock(22, 15), new ECBlock(13, 16))),
				new Version(26, new int[]{6, 30, 58, 86, 114}, new ECBlocks(28, new ECBlock(10, 114), new ECBlock(2, 115)), new ECBlocks(28, new ECBlock(19, 46), new ECBlock(4, 47)), new ECBlocks(28, new ECBlock(28, 22), new ECBlock(6, 23)), new ECBlocks(30, new ECBlock(33, 16), new ECBlock(4, 17))),
				new Version(27, new int[]{6, 34, 62, 90, 118}, new ECBlocks(30, new ECBlock(8, 122), new ECBlock(4, 123)), new ECBlocks(28, new ECBlock(22, 45), new ECBlock(3, 46)), new ECBlocks(30, new ECBlock(8, 23), new ECBlock(26, 24)), new ECBlocks(30, new ECBlock(12, 15), new ECBlock(28, 16))),
				new Version(28, new int[]{6, 26, 50, 74, 98, 122}, new ECBlocks(30, new ECBlock(3, 117), new ECBlock(10, 118)), new ECBlocks(28, new ECBlock(3, 45), new ECBlock(23, 46)), new ECBlocks(30, new ECBlock(4, 24), new ECBlock(31, 25)), new ECBlocks(30, new ECBlock(11, 15), new ECBlock(31, 16))),
				new Version(29, new int[]{6, 30, 54, 78, 102, 126}, new ECBlocks(30, new ECBlock(7, 116), new ECBlock(7, 117)), new ECBlocks(28, new ECBlock(21, 45), new ECBlock(7, 46)), new ECBlocks(30, new ECBlock(1, 23), new ECBlock(37, 24)), new ECBlocks(30, new ECBlock(19, 15), new ECBlock(26, 16))),
				new Version(30, new int[]{6, 26, 52, 78, 104, 130}, new ECBlocks(30, new ECBlock(5, 115), new ECBlock(10, 116)), new ECBlocks(28, new ECBlock(19, 47), new ECBlock(10, 48)), new ECBlocks(30, new ECBlock(15, 24), new ECBlock(25, 25)), new ECBlocks(30, new ECBlock(23, 15), new ECBlock(25, 16))),
				new Version(31, new int[]{6, 30, 56, 82, 108, 134}, new ECBlocks(30, new ECBlock(13, 115), new ECBlock(3, 116)), new ECBlocks(28, new ECBlock(2, 46), new ECBlock(29, 47)), new ECBlocks(30, new ECBlock(42, 24), new ECBlock(1, 25)), new ECBlocks(30, new ECBlock(23, 15), new ECBlock(28, 16))),
				new Version(32, new int[]{6, 34, 60, 86, 112, 138}, new ECBlocks(30, new ECBlock(17, 115)), new ECBlocks(28, new ECBlock(10, 46), new ECBlock(23, 47)), new ECBlocks(30, new ECBlock(10, 24), new ECBlock(35, 25)), new ECBlocks(30, new ECBlock(19, 15), new ECBlock(35, 16))),
				new Version(33, new int[]{6, 30, 58, 86, 114, 142}, new ECBlocks(30, new ECBlock(17, 115), new ECBlock(1, 116)), new ECBlocks(28, new ECBlock(14, 46), new ECBlock(21, 47)), new ECBlocks(30, new ECBlock(29, 24), new ECBlock(19, 25)), new ECBlocks(30, new ECBlock(11, 15), new ECBlock(46, 16))),
				new Version(34, new int[]{6, 34, 62, 90, 118, 146}, new ECBlocks(30, new ECBlock(13, 115), new ECBlock(6, 116)), new ECBlocks(28, new ECBlock(14, 46), new ECBlock(23, 47)), new ECBlocks(30, new ECBlock(44, 24), new ECBlock(7, 25)), new ECBlocks(30, new ECBlock(59, 16), new ECBlock(1, 17))),
				new Version(35, new int[]{6, 30, 54, 78, 102, 126, 150}, new ECBlocks(30, new ECBlock(12, 121), new ECBlock(7, 122)), new ECBlocks(28, new ECBlock(12, 47), new ECBlock(26, 48)), new ECBlocks(30, new ECBlock(39, 24), new ECBlock(14, 25)), new ECBlocks(30, new ECBlock(22, 15), new ECBlock(41, 16))),
				new Version(36, new int[]{6, 24, 50, 76, 102, 128, 154}, new ECBlocks(30, new ECBlock(6, 121), new ECBlock(14, 122)), new ECBlocks(28, new ECBlock(6, 47), new ECBlock(34, 48)), new ECBlocks(30, new ECBlock(46, 24), new ECBlock(10, 25)), new ECBlocks(30, new ECBlock(2, 15), new ECBlock(64, 16))),
				new Version(37, new int[]{6, 28, 54, 80, 106, 132, 158}, new ECBlocks(30, new ECBlock(17, 122), new ECBlock(4, 123)), new ECBlocks(28, new ECBlock(29, 46), new ECBlock(14, 47)), new ECBlocks(30, new ECBlock(49, 24), new ECBlock(10, 25)), new ECBlocks(30, new ECBlock(24, 15), new ECBlock(46, 16))),
				new Version(38, new int[]{6, 32, 58, 84, 110, 136, 162}, new ECBlocks(30, new ECBlock(4, 122), new ECBlock(18, 123)), new ECBlocks(28, new ECBlock(13, 46), new ECBlock(32, 47)), new ECBlocks(30, new ECBlock(48, 24), new ECBlock(14, 25)), new ECBlocks(30, new ECBlock(42, 15), new ECBlock(32, 16))),
				new Version(39, new int[]{6, 26, 54, 82, 110, 138, 166}, new ECBlocks(30, new ECBlock(20, 117), new ECBlock(4, 118)), new ECBlocks(28, new ECBlock(40, 47), new ECBlock(7, 48)), new ECBlocks(30, new ECBlock(43, 24), new ECBlock(22, 25)), new ECBlocks(30, new ECBlock(10, 15), new ECBlock(67, 16))),
				new Version(40, new int[]{6, 30, 58, 86, 114, 142, 170}, new ECBlocks(30, new ECBlock(19, 118), new ECBlock(6, 119)), new ECBlocks(28, new ECBlock(18, 47), new ECBlock(31, 48)), new ECBlocks(30, new ECBlock(34, 24), new ECBlock(34, 25)), new ECBlocks(30, new ECBlock(20, 15), new ECBlock(61, 16)))
		};
	}

	/**
	 * A group of count blocks, each holding dataCodewords data codewords; it carries no EC count
	 * of its own, so its full size depends on the ECBlocks it sits in.
	 */
	public static final class ECBlock {

		/**
		 * Blocks in this group; getNumBlocks sums these across groups.
		 */
		public final int count;
		/**
		 * Data codewords per block in this group, EC codewords excluded.
		 */
		public final int dataCodewords;

		public ECBlock(int count, int dataCodewords) {
			this.count = count;
			this.dataCodewords = dataCodewords;
		}
	}

	/**
	 * One error-correction layout of a version: a single EC codeword count per block, shared by
	 * all of its ECBlock groups.
	 */
	public static final class ECBlocks {

		/**
		 * Same for every block of the layout, e.g. 18 in version 5's Q layout.
		 */
		public final int ecCodewordsPerBlock;
		/**
		 * Groups in table order; version 1 layouts pass one group, version 5's Q and H layouts
		 * pass two.
		 */
		public final ECBlock[] ecBlocks;

		public ECBlocks(int ecCodewordsPerBlock, ECBlock... ecBlocks) {
			this.ecCodewordsPerBlock = ecCodewordsPerBlock;
			this.ecBlocks = ecBlocks;
		}

		/**
		 * Adds the group counts. Version 5 Q: 2 + 2 = 4 blocks, which with 18 EC codewords each
		 * makes 72 EC codewords; together with 62 data codewords that gives 134 in all.
		 */
		public int getNumBlocks() {
			int total = 0;
			for (ECBlock ecBlock : ecBlocks) {
				total += ecBlock.count;
			}
			return total;
		}

	}

	/**
	 * Prints just the number, e.g. "7", leaving the block data out.
	 */
	@Override
	public String toString() {
		return String.valueOf(versionNumber);
	}

}
