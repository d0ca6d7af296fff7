/*
 * Plain holder of game state. Scalar fields start at zero, and the constructor allocates every
 * array except textPool at a fixed size, so indexes must stay within those bounds.
 */
package evrevan.alice.main.struct;

public final class GameData {

		public int rowIndex;
	
		public int intFlags[];
	
		public int noteIndex;
	
		public int idleTicks;
	
		public byte byteFlags[];
		
		public int gaugeMax;
	
		public int statQ;
	
		public int statR;
	
		public int statS;
	
		public int statT;
	
		public int statU;
	
		public int statV;
	
		public int offsetX;
	
		public int offsetY;
	
		public int stateM;
	
		public int statN;
	
		public int statO;
	
		public int statP;
	
		public long timerI;
	
		public int statW;
	
		public int statX;
	
		public int statY;
	
		public int statZ;
	
		public int statBa;
	
		public int statBb;
	
		public int statBc;
	
		public int statBd;
	
		public int	statBe;
	
		public int fadeLevel;
	
		public int	statBg;
	
		public int statBh;
	
		public int statBi;
	
		public int statBj;
	
		public int statBk;
	
		public int statBl;
	
		public int statBm;
	
		public int statBn;
	
		public int statBo;
	
		public int statBp;
	
		public int	statBq;
	
		public int statBr;
	
		public int statBs;
	
		public int statBt;
	
		public int statBf;
	
		public int unitCount;
	
		public int auxQ;
	
		public int auxR;
	
		public int auxS;
	
		public int auxT;
	
		public int auxU;
	
		public int auxV;
	
		public int offsetPos;
	
		public int eventCount;
	
		public int auxO;
	
		public int auxP;
	
		public long timerF;
	
		public long timerG;
	
		public long timerH;
	
		public int auxX;
	
		public int auxY;
	
		public int auxZ;
	
		public int auxA;
	
		public int auxB;
	
		public int auxC;
  
	
		public int auxD;
	
		public int auxE;
	
		public int auxF;
	
		public int auxG;
	
		public int menuIndex;
	
		public int auxH;
	
		public int jumpCount;
	
		public int hitCount;
	
		public int sceneIndex;
	
		public int auxI;
	 
		public int auxJ;
	
		public int auxN;
	
		public int nameIndex;
	
		public int zoneId;
	
		/**
		 * Starts as 128 '\0' chars, so it reads as empty text through MainUtils until it is
		 * written.
		 */
		public char textBuffer[];
	 
		public int auxDelay;
	
		public int gaugeValue;
	
		public int widthW;
	
		public int timerT;
	
		public int keyState;
	
		public long tickX;
	
		public long tickY;
	
		public long tickZ;
	
		public int cursorX;
	
		public int cursorY;
	
		public long startMillis;
	
		public int gaugeMin;
	
		/**
		 * Not allocated by the constructor; it stays null until assigned.
		 */
		public char textPool[];
	
		public char charNamesA[][];
	 
		public char charNamesB[][];
	
		public int intListA[];
	
		public int intListB[];
	
		public int slotsK[];
	
		public int statBu;
	
		public int statBv;
	
		public int slotsL[];
	
		public int slotsM[];
	
		public char charLines[][];
	 
		public int lineIds[];
	
		public int lineStartsA[][];
	 
		public int lineStartsB[][];
	 
		public int lineIndices;
	
		public String stringLines[][];
	
		public int lineCountsA[][];
	 
		public int lineCountsB[][];
	 
		public char charRows[][];
	 
		public int rowIds[];
	
		public char charNames[][];
	 
		public int listW[];
	
		public int listX[];
	
		public int listY[];
	
		public int listAA[];
	
		public int listAB[];
	
		public int listAC[];
	
		public int itemIndex;
	
		public int itemCount;
	
		public char charCodes[];
	 
		public int intTable[];
	 
		public byte[] bytes;
	
		public int queueHead;

		public int primaryInput;

		public int secondaryInput;

		public int blinkState;

		public int baseFontSize;

		public int defaultFontSize;

		public int largeFontSize;

		public int smallFontSize;
	    
		public GameData() {
			
			// Sizes are grouped: charNamesA, charNamesB, charNames, intListA, intListB and listW
			// to listAC hold 5 entries. slotsK, slotsL and slotsM hold 3, and the row tables below
			// hold 30.
			intFlags = new int[16];
			byteFlags = new byte[100];
			textBuffer = new char[128];
			charNamesA = new char[5][32];
			charNamesB = new char[5][80];
			intListA = new int[5];
			intListB = new int[5];
			slotsK = new int[3];
			slotsL = new int[3];
			slotsM = new int[3];
			// Each of the 30 rows gets 80 chars in charLines but only 20 in charRows. The [30][5]
			// tables give every row 5 entries, and the stringLines entries start null.
			charLines = new char[30][80];
			lineIds = new int[30];
			lineStartsA = new int[30][5];
			lineStartsB = new int[30][5];
			stringLines = new String[30][5];
			lineCountsA = new int[30][5];
			lineCountsB = new int[30][5];
			charRows = new char[30][20];
			rowIds = new int[30];
			charNames = new char[5][32];
			listW = new int[5];
			listX = new int[5];
			listY = new int[5];
			listAA = new int[5];
			listAB = new int[5];
			listAC= new int[5];
			charCodes = new char[16];
			intTable = new int[66];
			bytes = new byte[4];
		}		
}
