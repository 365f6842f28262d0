/*
 * Holds one puzzle level: its pieces, the grid they sit on and the rules for moving them and
 * finishing. setState must run before any grid method, because it either rebuilds pieces from a
 * getState string or cuts a fresh level from Levels into pieces, and through setSize it allocates
 * the grid, the target mask and the cell size the others read. The field and mask grids share one
 * coordinate system, and setPiecePos keeps field in step with each piece's gamePos. update tests
 * whether every target cell is covered and, once per level until reset, plays a sound and calls
 * the activity from setActivity on its UI thread.
 */
package com.syrefen.multimino;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.ArrayList;
import java.util.StringTokenizer;

class Game {
    /**
     * Cells of the grid that hold the level's target area, centered horizontally; right and bottom
     * are exclusive bounds.
     */
    private Rect fieldRect;
    /**
     * Pixel offset of the grid below the top of the view; it stays 0 until generatePuzzle sets it.
     */
    private int topPanel;
    private Rect gameRect;
    /**
     * Indexed [x][y] over fullSize; each cell holds the color of the piece covering it or 0, so
     * pieces are told apart only by distinct colors.
     */
    private int[][] field;
    private Context context;
    private int sqSize;
    /**
     * Width and height of the target area in cells; fullSize is the whole grid, which also holds
     * the space where loose pieces are laid out.
     */
    private Size size;
    private Size fullSize;
    private ArrayList<Piece> pieces;
    private int gameType;
    private int gameLevel;
    /**
     * Same indexing as field; 1 marks a cell that must be covered to finish the level.
     */
    private int[][] mask;
    private GameRenderer renderer;
    private Setup setup;
    private Device device;
    private boolean levelEnd;
    private boolean gameEnd;
    /**
     * Set once update has handled a level end so that it does not fire again; only reset clears
     * it.
     */
    private boolean paused;
    /**
     * Keep each end sound to one play per level; reset clears them.
     */
    private boolean levelEndSound;
    private boolean gameEndSound;
    private GameActivity activity;
    /**
     * Divisor applied to the screen size for the cell size and the game rect; at 1, cells span the
     * full screen width.
     */
    static int SCALE = 1;
    Sounds sounds;

    void setActivity(GameActivity activity) {
        this.activity = activity;
    }

    boolean isGameEnd() {
        return gameEnd;
    }

    boolean isLevelEnd() {
        return levelEnd;
    }

    /**
     * Only sets up helpers and an empty piece list; the grids, sizes and pieces come later from
     * setState.
     */
    Game(Context context, int gameType, int gameLevel) {
        this.context = context;

        this.gameType = gameType;
        this.gameLevel = gameLevel;

        size = new Size(0, 0);
        setup = new Setup(context);
        device = new Device(context);

        // topPanel is still 0 at this point, so the rect starts at the top edge.
        gameRect = new Rect(0, getTopPanel(), device.getWidth() / SCALE, device.getHeight() / SCALE);

        setRenderer(new GameRenderer(context, this));

        sounds = new Sounds(context, setup.effects);

        pieces = new ArrayList<>();
    }

    private void setRenderer(GameRenderer renderer) {
        this.renderer = renderer;
    }

    int getSCALE() {
        return SCALE;
    }

    Rect getGameRect() {
        return gameRect;
    }

    /**
     * Returns the first piece whose selected flag is set, or null when none is.
     */
    @Nullable
    Piece getSelected() {
        Piece found = null;
        for (Piece p : pieces) {
            if (p.selected) {
                found = p;
                break;
            }
        }
        return found;
    }


    /**
     * Recomputes both end flags on every call but acts on them only while not paused, so the
     * callback and sound run once until reset unpauses. The game-end branch comes first because a
     * game end is also a level end.
     */
    void update() {
        levelEnd = checkLevelEnded();

        // A game end is a finished last level: with 20 levels of a type, finishing level 19 sets
        // it.
        gameEnd = levelEnd && (gameLevel >= Levels.getCount(gameType) - 1);

        if (!paused && gameEnd) {
            pause();
            if (!gameEndSound) {
                sounds.gameOver();
                gameEndSound = true;
            }

            // Posted through runOnUiThread so the activity callback does not run on the caller's
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.allLevelOk();
                }
            });

        } else if (!paused && levelEnd) {
            pause();
            if (!levelEndSound) {
                sounds.win();
                levelEndSound = true;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.levelOk();
                }
            });
        }
    }

    int getCellColor(int x, int y) {
        return field[x][y];
    }

    int[][] getMask() {
        return mask;
    }

    private Rect getFieldRect() {
        return fieldRect;
    }

    Size getFullSize() {
        return fullSize;
    }

    void reset() {
        pieces.clear();
        gameEndSound = false;
        levelEndSound = false;
        unPause();
    }


    /**
     * Pixel rect of a grid cell, with rows starting one pixel above topPanel. With topPanel 30 and
     * sqSize 108, cell (2,1) spans left 216, top 137 to right 324, bottom 245.
     */
    Rect getCellRect(int x, int y) {
        int t = getTopPanel() - 1 + sqSize * y;
        int l = x * sqSize;
        return new Rect(l, t, l + sqSize, t + sqSize);
    }

    /**
     * Scans cells row by row and returns the first whose rect contains the point, edges included,
     * so a point on a shared border goes to the earlier cell; returns (-1,-1) when the point is
     * off the grid.
     */
    Pos findPos(int x, int y) {
        for (int j = 0; j < fullSize.y; j++) {
            for (int i = 0; i < fullSize.x; i++) {
                Rect r = getCellRect(i, j);
                if (x >= r.left && x <= r.right && y >= r.top && y <= r.bottom) {
                    return new Pos(i, j);
                }
            }
        }
        return new Pos(-1, -1);
    }

    private boolean goodXY(int i, int j) {
        return i >= 0 && i < fullSize.x && j >= 0 && j < fullSize.y;
    }

    /**
     * True when every filled cell of the piece's matrix lies on a mask target cell at the piece's
     * gamePos; callers must keep gamePos plus size inside the grid, because the indexes are used
     * directly.
     */
    boolean isPieceInField(Piece p) {
        for (int i = 0; i < p.size.x; i++) {
            for (int j = 0; j < p.size.y; j++) {
                if (p.matrix[i][j] != 0 && mask[p.getGamePos().left + i][p.getGamePos().top + j] == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Tests placing the piece's top-left at (x,y). Negative coordinates give false, every cell of
     * the piece's bounding box must lie inside the grid, and each filled matrix cell must land on
     * an empty cell or one already holding this piece's own color, which lets a piece move onto
     * its own old footprint.
     */
    boolean isFreePos(int x, int y, Piece p) {
        boolean free = false;
        if (x >= 0 && y >= 0) {
            free = true;
            for (int i = 0; i < p.size.x; i++) {
                for (int j = 0; j < p.size.y; j++) {
                    if (!goodXY(x + i, y + j) || (p.matrix[i][j] != 0 && field[x + i][y + j] != 0 && field[x + i][y + j] != p.getColor())) {
                        return false;
                    }
                }
            }
        }
        return free;
    }

    /**
     * Moves a piece in the field: it first erases every cell of its color anywhere, then stamps
     * its filled cells at (left,top). Erasing first is what allows overlap with the piece's old
     * position. The placement must already be checked, for example with isFreePos, or the stamp
     * can overwrite another piece or run off the grid.
     */
    void setPiecePos(int left, int top, Piece p) {
        for (int j = 0; j < fullSize.y; j++) {
            for (int i = 0; i < fullSize.x; i++) {
                if (field[i][j] == p.getColor()) {
                    field[i][j] = 0;
                }
            }
        }
        // A negative coordinate only removes the piece from the field; gamePos is still recorded
        // below.
        if (left >= 0 && top >= 0) {
            for (int i = 0; i < p.size.x; i++) {
                for (int j = 0; j < p.size.y; j++) {
                    if (p.matrix[i][j] != 0) {
                        field[left + i][top + j] = p.getColor();
                    }
                }
            }
        }

        p.setGamePos(left, top);
    }

    ArrayList<Piece> getPieces() {
        return pieces;
    }

    /**
     * Color doubles as a piece's identity; returns the first match or null.
     */
    Piece getPieceByColor(int c) {
        Piece found = null;
        for (Piece p : pieces) {
            if (p.color == c) {
                found = p;
                break;
            }
        }
        return found;
    }

    int getTopPanel() {
        return topPanel;
    }

    int getCellSize() {
        return sqSize;
    }

    Size getSize() {
        return size;
    }


    /**
     * True once every mask cell with value 1 inside fieldRect has a nonzero field value; the first
     * uncovered cell stops both loops.
     */
    private boolean checkLevelEnded() {
        boolean ok = true;

        for (int y = fieldRect.top; y < fieldRect.bottom; y++) {
            for (int x = fieldRect.left; x < fieldRect.right; x++) {
                if (mask[x][y] == 1 && field[x][y] == 0) {
                    ok = false;
                    break;
                }
            }
            if (!ok) {
                break;
            }
        }

        return ok;
    }


    /**
     * Allocates fresh, all-zero field and mask grids, so anything placed before is lost. The grid
     * width fx is looked up from the game type and the target width, and the height follows from
     * the screen's aspect ratio, so topPanel must be set before the call.
     */
    private void setSize(Size size) {
        this.size.x = size.x;
        this.size.y = size.y;

        // Ratio of the usable pixel height below topPanel to the pixel width.
        float kf = (float) (device.getHeight() - topPanel) / device.getWidth();
        int fx, fy;

        switch (gameType) {
            case 0:
                switch (size.x) {
                    case 3:
                        fx = 9;
                        break;
                    case 4:
                        fx = 10;
                        break;
                    case 5:
                        fx = 11;
                        break;
                    case 6:
                        fx = 12;
                        break;
                    default:
                        fx = 10;
                        break;
                }

                break;
            case 1:
                switch (size.x) {
                    case 11:
                        fx = 15;
                        break;
                    case 12:
                        fx = 14;
                        break;
                    case 13:
                        fx = 17;
                        break;
                    case 14:
                        fx = 16;
                        break;
                    default:
                        fx = 10;
                        break;
                }
                break;
            case 2:
                switch (size.x) {
                    case 6:
                        fx = 14;
                        break;
                    case 9:
                        fx = 15;
                        break;
                    default:
                        fx = 10;
                        break;
                }
                break;
            default:
                fx = 10;
                break;
        }

        // The height is as many width-based rows as fit below topPanel, minus one. A 1080x1920
        // screen with topPanel 30 gives kf 1.75, and gameType 0 with width 4 gives fx 10 and fy
        // 16.
        fy = (int) (kf * fx) - 1;
        fullSize = new Size(fx, fy);
        field = new int[fullSize.x][fullSize.y];
        mask = new int[fullSize.x][fullSize.y];

        fieldRect = new Rect();

        // Short target areas of types 0 and 3 start one row lower; any other type leaves top at 0.
        switch (gameType) {
            case 0:
                if (size.y > 4) {
                    fieldRect.top = 1;
                } else {
                    fieldRect.top = 2;
                }
                break;
            case 1:
                fieldRect.top = 1;
                break;
            case 2:
                fieldRect.top = 1;
                break;
            case 3:
                if (size.y > 4) {
                    fieldRect.top = 1;
                } else {
                    fieldRect.top = 2;
                }
                break;
        }

        // Centers the target horizontally: in a 10-wide grid, a 4-wide target gets left 3 and
        // right 7.
        fieldRect.left = (fullSize.x - size.x) / 2;
        fieldRect.right = fieldRect.left + size.x;
        fieldRect.bottom = fieldRect.top + size.y;
    }


    /**
     * Copies a level grid into field at fieldRect's offset and logs each row with its values in
     * hexadecimal.
     */
    private void setField(int[][] tmp) {
        for (int y = 0; y < size.y; y++) {
            StringBuilder s = new StringBuilder();
            for (int x = 0; x < size.x; x++) {
                field[fieldRect.left + x][fieldRect.top + y] = tmp[x][y];
                s.append(Integer.toString(tmp[x][y], 16));
            }
            Log.d("ALR", s.toString());
        }
    }

    /**
     * Copies the level mask into the grid at fieldRect's offset; cells outside the target stay 0.
     */
    private void setMask(int[][] tmp) {
        for (int y = 0; y < size.y; y++) {
            for (int x = 0; x < size.x; x++) {
                mask[fieldRect.left + x][fieldRect.top + y] = tmp[x][y];
            }
        }
    }

    /**
     * Top-left corner of the bounding box of color c in a level grid, in target-area coordinates:
     * cells of c at (2,3) and (3,1) give (2,1). With no cell of c, the result is (size.x,size.y).
     */
    private Pos findOriginPos(int c, int[][] f) {
        int dx = (size.x);
        int dy = (size.y);

        for (int y = 0; y < size.y; y++) {
            for (int x = 0; x < size.x; x++) {
                if (f[x][y] == c) {
                    if (x < dx) {
                        dx = x;
                    }
                    if (y < dy) {
                        dy = y;
                    }
                }
            }
        }

        return new Pos(dx, dy);
    }

    /**
     * A null argument builds a new level, and a list rebuilds saved pieces. Both paths set
     * topPanel before setSize, which reads it, and compute sqSize afterwards, since it divides by
     * fullSize.x.
     */
    private void generatePuzzle(ArrayList<Piece> tmp) {
        topPanel = 30;

        if (tmp == null) {
            setSize(Levels.getSize(gameType, gameLevel));
            // Cells are square and fill the screen width: 1080 px over 10 columns gives 108.
            sqSize = device.getWidth() / fullSize.x / SCALE;

            int count = Levels.getMaxColor(gameType, gameLevel);
            setMask(Levels.getMask(gameType, gameLevel));

            // New pieces are not written into the field here, so it stays all zero until
            // setPiecePos places them, as randomPiece does.
            pieces = new ArrayList<>();
            int[][] f = Levels.getField(gameType, gameLevel);

            // Each value of the array is taken as one piece color, and that color's cells in the
            // level grid form the piece.
            RandomArray r = new RandomArray(count, 1);

            for (int color : r.getArray()) {
                Piece piece = new Piece(sqSize);
                piece.color = color;

                Pos pos = findOriginPos(color, f);
                for (int y = 0; y < size.y; y++) {
                    for (int x = 0; x < size.x; x++) {
                        if (f[x][y] == color) {
                            // Cells are stored relative to the bounding-box origin, so the matrix
                            // starts at (0,0).
                            piece.matrix[x - pos.left][y - pos.top] = color;
                        }
                    }
                }

                // The grid position is the origin plus fieldRect's offset, so before rotation the
                // piece sits where it belongs in the solution.
                piece.setGamePos(pos.left + fieldRect.left, pos.top + fieldRect.top);
                piece.normalize();
                piece.screenPos.left = piece.getGamePos().left * getCellSize();
                piece.screenPos.top = piece.getGamePos().top * getCellSize() + getTopPanel();

                piece.randomRotate();

                // A color with no cells in the level would give an empty piece, so such pieces are
                // dropped.
                if (!piece.isEmpty()) {
                    pieces.add(piece);
                }

            }
        } else {
            // The saved level number from setup replaces the level given to the constructor.
            gameLevel = setup.getLevel(gameType);

            setSize(Levels.getSize(gameType, gameLevel));
            setMask(Levels.getMask(gameType, gameLevel));

            sqSize = device.getWidth() / fullSize.x / SCALE;

            pieces = new ArrayList<>();

            for (Piece p : tmp) {
                // Pieces are rebuilt with the new sqSize; position, matrix and angle are copied
                // over as saved.
                Piece piece = new Piece(sqSize);
                piece.color = p.color;
                piece.setGamePos(p.getGamePos().left, p.getGamePos().top);
                piece.setScreenPos(p.screenPos.left, p.screenPos.top);
                piece.size.x = p.size.x;
                piece.size.y = p.size.y;
                for (int i = 0; i < p.matrix.length; i++) {
                    for (int j = 0; j < p.matrix[i].length; j++) {
                        piece.matrix[i][j] = p.matrix[i][j];
                    }
                }
                piece.setAngle(p.getAngle());

                pieces.add(piece);
            }

            // The field arrays are fresh from setSize, so each restored piece is stamped back at
            // its saved gamePos.
            for (Piece p : pieces) {
                setPiecePos(p.getGamePos().left, p.getGamePos().top, p);
            }
        }
    }

    /**
     * Serializes pieces as records ending in '>', each with nine space-separated fields: gamePos
     * left and top, screenPos left and top, size x and y, color, the getMatrixS text and angle.
     * setState splits on those characters, so the matrix text must contain neither; with no
     * pieces, the result is an empty string.
     */
    String getState() {
        StringBuilder s = new StringBuilder();

        for (Piece p : pieces) {
            s
                    .append(Integer.toString(p.getGamePos().left)).append(" ")
                    .append(Integer.toString(p.getGamePos().top)).append(" ")
                    .append(Integer.toString(p.screenPos.left)).append(" ")
                    .append(Integer.toString(p.screenPos.top)).append(" ")
                    .append(Integer.toString(p.size.x)).append(" ")
                    .append(Integer.toString(p.size.y)).append(" ")
                    .append(Integer.toString(p.color)).append(" ")
                    .append(p.getMatrixS()).append(" ")

                    .append(Integer.toString(p.getAngle()))
                    .append(">")
            ;
        }

        return s.toString();
    }

    /**
     * Empty input starts a fresh level; otherwise each '>'-delimited record is parsed in
     * getState's field order and the pieces are rebuilt. A record with fewer than nine fields
     * throws IndexOutOfBoundsException, and a non-numeric field throws NumberFormatException.
     */
    void setState(String state) {
        if (state.length() > 0) {
            ArrayList<Piece> restored = new ArrayList<>();
            StringTokenizer tokenizer = new StringTokenizer(state, ">");
            while (tokenizer.hasMoreTokens()) {
                String pieceText = tokenizer.nextToken().replace(">", "");
                ArrayList<String> tmp = new ArrayList<>();
                StringTokenizer tokenizer2 = new StringTokenizer(pieceText, " ");
                while (tokenizer2.hasMoreTokens()) {
                    String t = tokenizer2.nextToken();
                    tmp.add(t);
                }
                int n = 0;
                // sqSize here is whatever the previous build left, 0 on a first call;
                // generatePuzzle then makes new pieces with the recomputed size.
                Piece p = new Piece(sqSize);
                p.setGamePos(Integer.valueOf(tmp.get(n++)), Integer.valueOf(tmp.get(n++)));
                p.screenPos.left = Integer.valueOf(tmp.get(n++));
                p.screenPos.top = Integer.valueOf(tmp.get(n++));
                p.size.x = Integer.valueOf(tmp.get(n++));
                p.size.y = Integer.valueOf(tmp.get(n++));
                p.color = Integer.valueOf(tmp.get(n++));
                p.setMatrixS(tmp.get(n++));
                p.setAngle(Integer.valueOf(tmp.get(n++)));
                restored.add(p);
            }

            generatePuzzle(restored);
        } else {
            generatePuzzle(null);
        }
    }

    /**
     * Maps the total time to 0 to 3 stars from thresholds in minutes chosen by the gameType
     * argument; for type 0 they also depend on the current target size, and unknown types use one
     * minute for all three.
     */
    int calcStars(int gameType, int totalTime) {
        float star1;  // time limit in minutes for 3 stars
        float star2;
        float star3;

        switch (gameType) {
            case 0:
                if ((size.x == 4) && (size.y == 3)) {
                    star1 = 0.5f;
                    star2 = 1f;
                    star3 = 1.5f;
                } else if ((size.x == 4) && (size.y == 4)) {
                    star1 = 0.75f;
                    star2 = 1f;
                    star3 = 1.5f;
                } else if ((size.x == 5) && (size.y == 3)) {
                    star1 = 0.75f;
                    star2 = 1f;
                    star3 = 1.5f;
                } else if ((size.x == 5) && (size.y == 4)) {
                    star1 = 1.5f;
                    star2 = 2f;
                    star3 = 3f;
                } else if ((size.x == 5) && (size.y == 5)) {
                    star1 = 3f;
                    star2 = 4f;
                    star3 = 5f;
                } else if ((size.x == 6) && (size.y == 4)) {
                    star1 = 5f;
                    star2 = 6f;
                    star3 = 7f;
                } else if ((size.x == 6) && (size.y == 5)) {
                    star1 = 6f;
                    star2 = 7f;
                    star3 = 8f;
                } else if ((size.x == 6) && (size.y == 6)) {
                    star1 = 7f;
                    star2 = 8f;
                    star3 = 9f;
                } else if ((size.x == 7) && (size.y == 5)) {
                    star1 = 6f;
                    star2 = 8f;
                    star3 = 10f;
                } else if ((size.x == 7) && (size.y == 6)) {
                    star1 = 8f;
                    star2 = 10f;
                    star3 = 12f;
                } else if ((size.x == 7) && (size.y == 7)) {
                    star1 = 10f;
                    star2 = 12f;
                    star3 = 15f;
                } else {
                    star1 = 6f;
                    star2 = 8f;
                    star3 = 10f;
                }

                break;
            case 1:
            case 2:
                star1 = 15f;
                star2 = 25f;
                star3 = 35f;
                break;
            default:
                star1 = 1f;
                star2 = 1f;
                star3 = 1f;
                break;
        }

        // Time.MINUTE scales the minute thresholds to totalTime's units: on a 5x4 board, up to 1.5
        // minutes earns 3 stars, up to 2 earns 2, and up to 3 earns 1.
        if (totalTime <= (Time.MINUTE * star1)) {
            return 3;
        } else if (totalTime <= (Time.MINUTE * star2)) {
            return 2;
        } else if (totalTime <= (Time.MINUTE * star3)) {
            return 1;
        }

        return 0;
    }

    /**
     * Draws the solved level from Levels at one sqSize pixel square per target cell: piece cells
     * in their palette color with a 3 px white outline, other mask cells gray with a 1 px outline,
     * and the rest left transparent. It needs size and sqSize from setState, since a zero-sized
     * bitmap throws.
     */
    Bitmap createThumbnails() {
        int[][] fld = Levels.getField(gameType, gameLevel);
        int[][] mask = Levels.getMask(gameType, gameLevel);
        Bitmap bitmap = Bitmap.createBitmap(size.x * sqSize, size.y * sqSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        Rect r;

        for (int y = 0; y < size.y; y++) {
            for (int x = 0; x < size.x; x++) {
                if (fld[x][y] != 0) {
                    r = new Rect(sqSize * x, sqSize * y, (x + 1) * sqSize, (y + 1) * sqSize);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Colors.get(fld[x][y]));
                    canvas.drawRect(r, paint);

                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.WHITE);
                    paint.setStrokeWidth(3f);
                    canvas.drawRect(r, paint);
                } else if (mask[x][y] != 0) {
                    r = new Rect(sqSize * x, sqSize * y, (x + 1) * sqSize, (y + 1) * sqSize);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.GRAY);
                    canvas.drawRect(r, paint);

                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.WHITE);
                    paint.setStrokeWidth(1f);
                    canvas.drawRect(r, paint);
                }
            }
        }

        return bitmap;
    }

    /**
     * Derived from the end flags, not the paused field.
     */
    boolean isPaused() {
        return gameEnd || levelEnd;
    }

    /**
     * Render errors are logged and swallowed, so one failed frame does not propagate to the
     * caller.
     */
    void draw(Canvas canvas) {
        try {
            renderer.draw(canvas);
        } catch (Exception ex) {
            Log.e("ALR", "Drawing failed", ex);
        }
    }

    void setFps(int fps) {
        renderer.setFps(fps);
    }

    void setLevel(int gameLevel) {
        this.gameLevel = gameLevel;
    }

    private void pause() {
        paused = true;
    }

    private void unPause() {
        paused = false;
    }

    /**
     * Lays all pieces out in rows below the target area, starting one empty row under it at column
     * 1, and places each with setPiecePos and a matching screen position. Types 0 and 3 leave one
     * empty cell between pieces and between rows.
     */
    void randomPiece() {
        int dx = 0, dy = 0;
        int px = 1, py;
        int h = 0;

        switch (gameType) {
            case 0:
                dx = 1;
                dy = 1;
                py = getFieldRect().top + getSize().y + 1;
                break;
            case 1:
                dx = 0;
                dy = 0;
                py = getFieldRect().top + getSize().y + 1;

                break;
            case 2:
                dx = 0;
                dy = 0;
                py = getFieldRect().top + getSize().y + 1;
                break;
            case 3:
                dx = 1;
                dy = 1;
                py = getFieldRect().top + getSize().y + 1;
                break;
            default:
                py = getFieldRect().top + getSize().y + 1;
                break;
        }

        int rowLimit = fullSize.y;

        for (Piece p : getPieces()) {
            // wrap to the next row when the piece does not fit horizontally
            if (px + p.size.x > getFullSize().x) {
                px = 1;
                // The next row starts below the tallest counted piece plus the gap: a row height
                // of 2 with dy 1 moves py down by 3.
                py += h + dy;
                h = 0;
            }
            // A piece that would run past the bottom is pulled up so its last row is the grid's
            // last row, which can overlap pieces above.
            if (py + p.size.y > rowLimit) {
                py = rowLimit - p.size.y;
            }

            setPiecePos(px, py, p);

            p.setScreenPos(sqSize * px, sqSize * py + topPanel);

            // Only pieces shorter than 5 rows raise the row height.
            if (p.size.y > h) {
                if (p.size.y < 5) {
                    h = p.size.y;
                }
            }

            // With dx 1, a 3-wide piece at column 1 puts the next piece at column 5.
            px += p.size.x + dx;
        }
    }
}
