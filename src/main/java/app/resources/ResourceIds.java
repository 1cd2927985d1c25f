/*
 * Defines a table of constant values with no behaviour of its own: int fields whose values all lie
 * between 0 and 71, and int arrays whose entries are large positive ints, each either between
 * 16,842,752 and 16,844,359 or between 2,130,903,043 and 2,130,904,396. Every field is public,
 * static and final, is declared without an initializer, and gets its value exactly once in the
 * single static block, which runs when the class is first initialized. The class declares no
 * methods, so other code works with it only through these fields. Nothing in the class ties an int
 * field to an array, and many int fields hold the same value.
 */
package app.resources;

/**
 * None of these fields is a constant variable, because each is a blank final assigned in the
 * static block rather than at its declaration. Callers therefore read the value at run time
 * instead of having it copied into their own class files. The first such read triggers this
 * class's initialization, and no field here can serve as a switch case label or as part of another
 * constant expression. A changed value therefore reaches already-compiled callers without
 * recompiling them.
 */
public final class ResourceIds {
  /**
   * Every blank final static field must be assigned exactly once in the static block. Adding a
   * declaration without an assignment, or assigning a field a second time, stops compilation.
   * Values are not unique: A0 is 0, and so are B3, C2, C4, G, l and many others, so an int read
   * from this class does not reveal which field it came from.
   */
  public static final int A0;
  /**
   * Fields ending in 1 form a long run that crosses the case change. d1 is 0 and e1 is 1, then f1
   * jumps to 3, and the count rises by one until z1 reaches 23. A1 continues at 24 and the run
   * climbs by one to N1 at 37; O1 is 39, skipping 38, and Q1 ends at 41. S1 through Y1 form a
   * separate run from 0 to 6, and a1 stands apart at 3.
   */
  public static final int A1;
  public static final int A2;
  public static final int A4;
  public static final int A6;
  /**
   * Fields ending in 8, read as a8 through z8 and then A8 through Z8, count up by exactly one from
   * 8 to 59 with no gaps and no repeats. z8 is 33, which is why A8 is 34. Inserting or removing a
   * field in this run shifts no other value, because every number is written out by hand in the
   * static block.
   */
  public static final int A8;
  public static final int B0;
  public static final int B1;
  public static final int B3;
  public static final int B8;
  public static final int C0;
  public static final int C1;
  public static final int C2;
  public static final int C3;
  public static final int C4;
  public static final int C6;
  public static final int C7;
  public static final int C8;
  public static final int D0;
  public static final int D1;
  public static final int D2;
  public static final int D3;
  public static final int D4;
  public static final int D6;
  public static final int D7;
  public static final int D8;
  public static final int E0;
  public static final int E1;
  public static final int E3;
  public static final int E4;
  public static final int E6;
  public static final int E7;
  public static final int E8;
  public static final int F0;
  public static final int F1;
  public static final int F2;
  public static final int F3;
  public static final int F4;
  public static final int F5;
  public static final int F6;
  public static final int F7;
  public static final int F8;
  /**
   * The single uppercase letters G through Z hold 0 through 19 in alphabetical order, one apart;
   * for example G is 0, K is 4 and Z is 19. The letters A through F name arrays instead, so no int
   * field is called A.
   */
  public static final int G;
  public static final int G0;
  public static final int G1;
  public static final int G2;
  public static final int G3;
  public static final int G4;
  public static final int G5;
  public static final int G6;
  public static final int G7;
  public static final int G8;
  public static final int H;
  public static final int H0;
  public static final int H1;
  public static final int H2;
  public static final int H4;
  public static final int H5;
  public static final int H6;
  public static final int H7;
  public static final int H8;
  public static final int I;
  public static final int I0;
  public static final int I1;
  public static final int I2;
  public static final int I3;
  public static final int I4;
  public static final int I5;
  public static final int I6;
  public static final int I7;
  public static final int I8;
  public static final int J;
  public static final int J0;
  public static final int J1;
  public static final int J2;
  public static final int J3;
  public static final int J4;
  public static final int J5;
  public static final int J6;
  public static final int J7;
  public static final int J8;
  public static final int K;
  public static final int K0;
  public static final int K1;
  public static final int K2;
  public static final int K3;
  public static final int K4;
  public static final int K6;
  public static final int K7;
  public static final int K8;
  public static final int L;
  public static final int L0;
  public static final int L1;
  public static final int L2;
  public static final int L3;
  public static final int L4;
  public static final int L5;
  public static final int L6;
  public static final int L7;
  public static final int L8;
  public static final int M;
  public static final int M0;
  public static final int M1;
  public static final int M2;
  public static final int M3;
  public static final int M5;
  public static final int M7;
  public static final int M8;
  public static final int N;
  public static final int N0;
  public static final int N1;
  public static final int N2;
  public static final int N3;
  public static final int N4;
  public static final int N5;
  public static final int N6;
  public static final int N7;
  public static final int N8;
  public static final int O;
  public static final int O0;
  public static final int O1;
  public static final int O2;
  public static final int O3;
  public static final int O4;
  public static final int O5;
  public static final int O6;
  public static final int O7;
  public static final int O8;
  public static final int P;
  public static final int P0;
  public static final int P1;
  public static final int P2;
  public static final int P3;
  public static final int P4;
  public static final int P5;
  public static final int P6;
  public static final int P8;
  public static final int Q;
  public static final int Q0;
  public static final int Q1;
  public static final int Q2;
  public static final int Q3;
  public static final int Q4;
  public static final int Q5;
  public static final int Q6;
  public static final int Q7;
  public static final int Q8;
  public static final int R;
  public static final int R0;
  public static final int R2;
  public static final int R3;
  public static final int R4;
  public static final int R5;
  public static final int R6;
  public static final int R8;
  public static final int S;
  public static final int S0;
  public static final int S1;
  public static final int S2;
  public static final int S3;
  public static final int S4;
  public static final int S5;
  public static final int S6;
  public static final int S7;
  public static final int S8;
  public static final int T;
  public static final int T0;
  public static final int T1;
  public static final int T2;
  public static final int T3;
  public static final int T4;
  public static final int T5;
  public static final int T6;
  public static final int T7;
  public static final int T8;
  public static final int U;
  public static final int U0;
  public static final int U1;
  public static final int U3;
  public static final int U4;
  public static final int U5;
  public static final int U6;
  public static final int U7;
  public static final int U8;
  public static final int V;
  public static final int V0;
  public static final int V1;
  public static final int V2;
  public static final int V3;
  public static final int V4;
  public static final int V5;
  public static final int V6;
  public static final int V7;
  public static final int V8;
  public static final int W;
  public static final int W0;
  public static final int W1;
  public static final int W3;
  public static final int W4;
  public static final int W5;
  public static final int W6;
  public static final int W7;
  public static final int W8;
  public static final int X;
  public static final int X1;
  public static final int X2;
  public static final int X3;
  public static final int X5;
  public static final int X7;
  public static final int X8;
  public static final int Y;
  public static final int Y1;
  public static final int Y2;
  public static final int Y3;
  public static final int Y5;
  public static final int Y7;
  public static final int Y8;
  public static final int Z;
  public static final int Z3;
  public static final int Z6;
  public static final int Z7;
  public static final int Z8;
  public static final int a0;
  public static final int a1;
  public static final int a4;
  public static final int a5;
  public static final int a7;
  public static final int a8;
  /**
   * a9 through j9 continue the counting run of the fields ending in 8, but they start at 62 rather
   * than 60, two past Z8's 59. j9's 71 is the largest value of any int field in the class. l9, m9
   * and n9 do not follow this run and hold 0, 1 and 2.
   */
  public static final int a9;
  public static final int b0;
  public static final int b2;
  public static final int b4;
  public static final int b5;
  public static final int b7;
  public static final int b8;
  public static final int b9;
  public static final int c2;
  public static final int c3;
  public static final int c7;
  public static final int c8;
  public static final int c9;
  public static final int d1;
  public static final int d3;
  public static final int d4;
  public static final int d5;
  public static final int d7;
  public static final int d8;
  public static final int d9;
  public static final int e0;
  public static final int e1;
  public static final int e2;
  public static final int e3;
  public static final int e4;
  public static final int e5;
  public static final int e8;
  public static final int e9;
  public static final int f0;
  public static final int f1;
  public static final int f2;
  public static final int f4;
  public static final int f8;
  public static final int f9;
  public static final int g0;
  public static final int g1;
  public static final int g2;
  public static final int g4;
  public static final int g8;
  public static final int g9;
  public static final int h0;
  public static final int h1;
  public static final int h5;
  public static final int h6;
  public static final int h7;
  public static final int h8;
  public static final int h9;
  public static final int i0;
  public static final int i1;
  public static final int i4;
  public static final int i5;
  public static final int i7;
  public static final int i8;
  public static final int i9;
  public static final int j0;
  public static final int j1;
  public static final int j4;
  public static final int j5;
  public static final int j7;
  public static final int j8;
  public static final int j9;
  public static final int k0;
  public static final int k1;
  public static final int k4;
  public static final int k7;
  public static final int k8;
  /**
   * Single lowercase letters holding ints form two short runs: l, m, n, o, p, q, r, s and t hold 0
   * through 8, and w, x and y hold 0 through 2, so m and x are both 1. The other single lowercase
   * letters, a through k, u, v and z, name arrays.
   */
  public static final int l;
  public static final int l0;
  public static final int l1;
  public static final int l3;
  public static final int l4;
  public static final int l5;
  public static final int l7;
  public static final int l8;
  public static final int l9;
  public static final int m;
  public static final int m0;
  public static final int m1;
  public static final int m3;
  public static final int m4;
  public static final int m5;
  public static final int m7;
  public static final int m8;
  public static final int m9;
  public static final int n;
  public static final int n0;
  public static final int n1;
  public static final int n3;
  public static final int n4;
  public static final int n5;
  public static final int n6;
  public static final int n7;
  public static final int n8;
  public static final int n9;
  public static final int o;
  public static final int o0;
  public static final int o1;
  public static final int o4;
  public static final int o7;
  public static final int o8;
  public static final int p;
  public static final int p0;
  public static final int p1;
  public static final int p4;
  public static final int p6;
  public static final int p7;
  public static final int p8;
  public static final int q;
  public static final int q0;
  public static final int q1;
  public static final int q5;
  public static final int q6;
  public static final int q7;
  public static final int q8;
  public static final int r;
  public static final int r0;
  public static final int r1;
  public static final int r4;
  public static final int r5;
  public static final int r6;
  public static final int r8;
  public static final int s;
  public static final int s0;
  public static final int s1;
  public static final int s4;
  public static final int s5;
  public static final int s6;
  public static final int s8;
  public static final int t;
  public static final int t0;
  public static final int t1;
  public static final int t4;
  public static final int t5;
  public static final int t6;
  public static final int t8;
  public static final int u0;
  public static final int u1;
  public static final int u4;
  public static final int u5;
  public static final int u6;
  public static final int u8;
  public static final int v1;
  public static final int v2;
  public static final int v4;
  public static final int v6;
  public static final int v8;
  public static final int w;
  public static final int w0;
  public static final int w1;
  public static final int w2;
  public static final int w4;
  public static final int w6;
  public static final int w8;
  public static final int x;
  public static final int x0;
  public static final int x1;
  public static final int x2;
  public static final int x4;
  public static final int x6;
  public static final int x8;
  public static final int y;
  public static final int y0;
  public static final int y1;
  public static final int y2;
  public static final int y4;
  public static final int y6;
  public static final int y7;
  public static final int y8;
  public static final int z1;
  public static final int z2;
  public static final int z4;
  public static final int z6;
  public static final int z8;
  /**
   * final fixes only which array each field refers to, not what the array contains. Any code can
   * assign to an element, and because every read of a field yields the same array object, such a
   * write is seen by all readers for the rest of the run. Every non-empty array below lists its
   * entries in strictly increasing order with no repeats. Arrays.binarySearch therefore returns a
   * value's index directly, and a negative result means the value is absent.
   */
  public static final int[] a;
  public static final int[] b;
  public static final int[] c;
  public static final int[] d;
  public static final int[] e;
  public static final int[] f;
  public static final int[] g;
  public static final int[] h;
  public static final int[] i;
  public static final int[] j;
  public static final int[] k;
  public static final int[] u;
  public static final int[] v;
  public static final int[] z;
  public static final int[] A;
  public static final int[] B;
  public static final int[] C;
  public static final int[] D;
  public static final int[] E;
  public static final int[] F;
  public static final int[] c0;
  public static final int[] d0;
  public static final int[] v0;
  public static final int[] z0;
  public static final int[] X0;
  public static final int[] Y0;
  public static final int[] Z0;
  public static final int[] b1;
  public static final int[] c1;
  public static final int[] R1;
  public static final int[] Z1;
  public static final int[] a2;
  public static final int[] d2;
  public static final int[] h2;
  public static final int[] i2;
  public static final int[] j2;
  public static final int[] k2;
  public static final int[] l2;
  public static final int[] m2;
  public static final int[] n2;
  public static final int[] o2;
  public static final int[] p2;
  public static final int[] q2;
  public static final int[] r2;
  public static final int[] s2;
  public static final int[] t2;
  public static final int[] u2;
  public static final int[] B2;
  public static final int[] E2;
  public static final int[] U2;
  public static final int[] W2;
  public static final int[] Z2;
  public static final int[] a3;
  public static final int[] b3;
  public static final int[] f3;
  public static final int[] g3;
  public static final int[] h3;
  public static final int[] i3;
  public static final int[] j3;
  public static final int[] k3;
  public static final int[] o3;
  public static final int[] p3;
  public static final int[] q3;
  public static final int[] r3;
  public static final int[] s3;
  public static final int[] t3;
  public static final int[] u3;
  public static final int[] v3;
  public static final int[] w3;
  public static final int[] x3;
  public static final int[] y3;
  public static final int[] z3;
  public static final int[] A3;
  public static final int[] H3;
  public static final int[] c4;
  public static final int[] h4;
  public static final int[] q4;
  public static final int[] B4;
  public static final int[] M4;
  public static final int[] X4;
  public static final int[] Y4;
  public static final int[] Z4;
  public static final int[] c5;
  public static final int[] f5;
  public static final int[] g5;
  public static final int[] k5;
  public static final int[] o5;
  public static final int[] p5;
  public static final int[] v5;
  public static final int[] w5;
  public static final int[] x5;
  public static final int[] y5;
  public static final int[] z5;
  public static final int[] A5;
  public static final int[] B5;
  public static final int[] C5;
  public static final int[] D5;
  public static final int[] E5;
  public static final int[] K5;
  public static final int[] Z5;
  public static final int[] a6;
  public static final int[] b6;
  public static final int[] c6;
  public static final int[] d6;
  public static final int[] e6;
  public static final int[] f6;
  public static final int[] g6;
  public static final int[] i6;
  public static final int[] j6;
  public static final int[] k6;
  public static final int[] l6;
  public static final int[] m6;
  public static final int[] o6;
  public static final int[] B6;
  public static final int[] M6;
  public static final int[] X6;
  public static final int[] Y6;
  public static final int[] e7;
  public static final int[] f7;
  public static final int[] g7;
  public static final int[] r7;
  public static final int[] s7;
  public static final int[] t7;
  public static final int[] u7;
  public static final int[] v7;
  public static final int[] w7;
  public static final int[] x7;
  public static final int[] z7;
  public static final int[] A7;
  public static final int[] B7;
  public static final int[] P7;
  public static final int[] R7;
  public static final int[] k9;
  public static final int[] o9;
  public static final int[] p9;
  public static final int[] q9;
  public static final int[] r9;
  public static final int[] s9;
  public static final int[] t9;
  public static final int[] u9;
  public static final int[] v9;
  public static final int[] w9;

  static {
    // These statements run once, top to bottom, during class initialization; each assigns a
    // literal, so their order has no effect on the results. The fields ending in 0 from A0 through
    // V0 take 0 to 21, one apart. W0 is 23, so 22 is skipped in this run, and X0, Y0 and Z0 are
    // arrays.
    A0 = 0;
    A1 = 24;
    A2 = 6;
    A4 = 9;
    A6 = 11;
    A8 = 34;
    B0 = 1;
    B1 = 25;
    B3 = 0;
    B8 = 35;
    C0 = 2;
    C1 = 26;
    C2 = 0;
    C3 = 1;
    C4 = 0;
    C6 = 0;
    C7 = 0;
    C8 = 36;
    D0 = 3;
    D1 = 27;
    D2 = 1;
    D3 = 2;
    D4 = 1;
    D6 = 3;
    D7 = 1;
    D8 = 37;
    E0 = 4;
    E1 = 28;
    E3 = 3;
    E4 = 2;
    E6 = 4;
    E7 = 2;
    E8 = 38;
    F0 = 5;
    F1 = 29;
    F2 = 0;
    F3 = 4;
    F4 = 3;
    F5 = 0;
    F6 = 7;
    F7 = 3;
    F8 = 39;
    G = 0;
    G0 = 6;
    G1 = 30;
    G2 = 1;
    G3 = 5;
    G4 = 4;
    G5 = 1;
    G6 = 8;
    G7 = 4;
    G8 = 40;
    // H shares the value 1 with B0, C3, D2, D4, D7, G2 and others, so a test such as value == H is
    // just as true for a value read from B0. Telling these fields apart needs the field itself,
    // not its number.
    H = 1;
    H0 = 7;
    H1 = 31;
    H2 = 2;
    H4 = 5;
    H5 = 2;
    H6 = 9;
    H7 = 5;
    H8 = 41;
    I = 2;
    I0 = 8;
    I1 = 32;
    I2 = 3;
    I3 = 0;
    I4 = 6;
    I5 = 3;
    I6 = 14;
    I7 = 6;
    I8 = 42;
    J = 3;
    J0 = 9;
    J1 = 33;
    J2 = 4;
    J3 = 1;
    J4 = 7;
    J5 = 4;
    J6 = 15;
    J7 = 7;
    J8 = 43;
    K = 4;
    K0 = 10;
    K1 = 34;
    K2 = 5;
    K3 = 2;
    K4 = 11;
    K6 = 22;
    K7 = 8;
    K8 = 44;
    L = 5;
    L0 = 11;
    L1 = 35;
    L2 = 6;
    L3 = 3;
    L4 = 12;
    L5 = 0;
    L6 = 25;
    L7 = 9;
    L8 = 45;
    M = 6;
    M0 = 12;
    M1 = 36;
    M2 = 7;
    M3 = 4;
    M5 = 1;
    M7 = 10;
    M8 = 46;
    N = 7;
    N0 = 13;
    N1 = 37;
    N2 = 8;
    N3 = 5;
    N4 = 0;
    N5 = 2;
    N6 = 0;
    N7 = 12;
    N8 = 47;
    O = 8;
    O0 = 14;
    O1 = 39;
    O2 = 9;
    O3 = 6;
    O4 = 1;
    O5 = 3;
    O6 = 1;
    O7 = 14;
    O8 = 48;
    P = 9;
    P0 = 15;
    P1 = 40;
    P2 = 10;
    P3 = 7;
    P4 = 2;
    P5 = 4;
    P6 = 2;
    P8 = 49;
    Q = 10;
    Q0 = 16;
    Q1 = 41;
    Q2 = 11;
    Q3 = 8;
    Q4 = 3;
    Q5 = 5;
    Q6 = 3;
    Q7 = 0;
    Q8 = 50;
    R = 11;
    R0 = 17;
    R2 = 12;
    R3 = 9;
    R4 = 4;
    R5 = 6;
    R6 = 4;
    R8 = 51;
    S = 12;
    S0 = 18;
    S1 = 0;
    S2 = 15;
    S3 = 10;
    S4 = 6;
    S5 = 7;
    S6 = 5;
    S7 = 0;
    S8 = 52;
    T = 13;
    T0 = 19;
    T1 = 1;
    T2 = 16;
    T3 = 11;
    T4 = 7;
    T5 = 8;
    T6 = 6;
    T7 = 1;
    T8 = 53;
    U = 14;
    U0 = 20;
    U1 = 2;
    U3 = 12;
    U4 = 8;
    U5 = 9;
    U6 = 7;
    U7 = 2;
    U8 = 54;
    V = 15;
    V0 = 21;
    V1 = 3;
    V2 = 0;
    V3 = 13;
    V4 = 9;
    V5 = 10;
    V6 = 8;
    V7 = 3;
    V8 = 55;
    W = 16;
    W0 = 23;
    W1 = 4;
    W3 = 14;
    W4 = 10;
    W5 = 11;
    W6 = 9;
    W7 = 4;
    W8 = 56;
    X = 17;
    X1 = 5;
    X2 = 0;
    X3 = 15;
    X5 = 12;
    X7 = 5;
    X8 = 57;
    Y = 18;
    Y1 = 6;
    Y2 = 1;
    Y3 = 16;
    Y5 = 13;
    Y7 = 6;
    Y8 = 58;
    Z = 19;
    Z3 = 19;
    Z6 = 2;
    Z7 = 7;
    Z8 = 59;
    a0 = 20;
    a1 = 3;
    a4 = 20;
    a5 = 0;
    a7 = 3;
    a8 = 8;
    a9 = 62;
    b0 = 21;
    b2 = 0;
    b4 = 21;
    b5 = 1;
    b7 = 4;
    b8 = 9;
    b9 = 63;
    c2 = 1;
    c3 = 0;
    c7 = 5;
    c8 = 10;
    c9 = 64;
    d1 = 0;
    d3 = 1;
    d4 = 0;
    d5 = 0;
    d7 = 6;
    d8 = 11;
    d9 = 65;
    e0 = 0;
    e1 = 1;
    e2 = 0;
    e3 = 2;
    e4 = 1;
    e5 = 1;
    e8 = 12;
    e9 = 66;
    f0 = 1;
    f1 = 3;
    f2 = 1;
    f4 = 2;
    f8 = 13;
    f9 = 67;
    g0 = 2;
    g1 = 4;
    g2 = 2;
    g4 = 3;
    g8 = 14;
    g9 = 68;
    h0 = 3;
    h1 = 5;
    h5 = 0;
    h6 = 0;
    h7 = 0;
    h8 = 15;
    h9 = 69;
    i0 = 4;
    i1 = 6;
    i4 = 1;
    i5 = 1;
    i7 = 1;
    i8 = 16;
    i9 = 70;
    j0 = 5;
    j1 = 7;
    j4 = 2;
    j5 = 2;
    j7 = 2;
    j8 = 17;
    j9 = 71;
    k0 = 6;
    k1 = 8;
    k4 = 3;
    k7 = 3;
    k8 = 18;
    l = 0;
    l0 = 7;
    l1 = 9;
    l3 = 3;
    l4 = 4;
    l5 = 0;
    l7 = 4;
    l8 = 19;
    l9 = 0;
    m = 1;
    m0 = 8;
    m1 = 10;
    m3 = 4;
    m4 = 6;
    m5 = 1;
    m7 = 5;
    m8 = 20;
    m9 = 1;
    n = 2;
    n0 = 9;
    n1 = 11;
    n3 = 5;
    n4 = 7;
    n5 = 2;
    n6 = 0;
    n7 = 6;
    n8 = 21;
    n9 = 2;
    o = 3;
    o0 = 10;
    o1 = 12;
    o4 = 8;
    o7 = 7;
    o8 = 22;
    p = 4;
    p0 = 11;
    p1 = 13;
    p4 = 9;
    p6 = 0;
    p7 = 8;
    p8 = 23;
    q = 5;
    q0 = 12;
    q1 = 14;
    q5 = 0;
    q6 = 1;
    q7 = 9;
    q8 = 24;
    r = 6;
    r0 = 13;
    r1 = 15;
    r4 = 0;
    r5 = 1;
    r6 = 2;
    r8 = 25;
    s = 7;
    s0 = 14;
    s1 = 16;
    s4 = 1;
    s5 = 2;
    s6 = 3;
    s8 = 26;
    t = 8;
    t0 = 15;
    t1 = 17;
    t4 = 2;
    t5 = 3;
    t6 = 4;
    t8 = 27;
    u0 = 16;
    u1 = 18;
    u4 = 3;
    u5 = 4;
    u6 = 5;
    u8 = 28;
    v1 = 19;
    v2 = 0;
    v4 = 4;
    v6 = 6;
    v8 = 29;
    w = 0;
    w0 = 0;
    w1 = 20;
    w2 = 2;
    w4 = 5;
    w6 = 7;
    w8 = 30;
    x = 1;
    x0 = 1;
    x1 = 21;
    x2 = 3;
    x4 = 6;
    x6 = 8;
    x8 = 31;
    y = 2;
    y0 = 2;
    y1 = 22;
    y2 = 4;
    y4 = 7;
    y6 = 9;
    y7 = 0;
    y8 = 32;
    z1 = 23;
    z2 = 5;
    z4 = 8;
    z6 = 10;
    z8 = 33;
    // a holds 29 entries, so indices 0 to 28 are valid. Arithmetic on entries needs care near the
    // int limit. Adding the smallest large entry in the class, 2130903043, to the smallest small
    // one, 16842752, gives 2147745795, which exceeds Integer.MAX_VALUE of 2147483647 and wraps to
    // -2147221501. Subtraction stays in range: the widest gap, 2130904396 minus 16842752, is
    // 2114061644, so a comparator that returns the difference of two entries orders them
    // correctly.
    a = new int[] {2130903117, 2130903124, 2130903125, 2130903362, 2130903363, 2130903364, 2130903365, 2130903366,
        2130903367, 2130903423, 2130903465, 2130903466, 2130903499, 2130903627, 2130903635, 2130903641,
        2130903642, 2130903646, 2130903667, 2130903691, 2130903816, 2130903949, 2130904009, 2130904028,
        2130904029, 2130904164, 2130904168, 2130904309, 2130904323};
    // A one-element array: only index 0 is valid, and b[1] throws ArrayIndexOutOfBoundsException.
    // Its single value, 16842931, also heads q2, v3 and a6, but those are separate arrays, so
    // changing b[0] leaves their first entries as they were.
    b = new int[] {16842931};
    c = new int[] {16843071};
    // A zero-length array: d.length is 0, an enhanced for loop over it runs no times, and d[0]
    // throws ArrayIndexOutOfBoundsException. z below is made by its own new expression, so d == z
    // is false even though Arrays.equals(d, z) is true.
    d = new int[0];
    e = new int[] {2130903117, 2130903124, 2130903277, 2130903627, 2130904168, 2130904323};
    f = new int[] {2130903532, 2130903673};
    g = new int[] {16842994, 2130903190, 2130903193, 2130903805, 2130903806, 2130903944, 2130904102, 2130904110};
    // h and t7 hold the same six values in the same order but are built by two separate new
    // expressions. So h == t7 is false, Arrays.equals(h, t7) is true, and writing h[0] does not
    // change t7[0].
    h = new int[] {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    // 16843161 sits at index 1 here, is the only entry of u7 and is at index 0 of j. A position
    // belongs to its own array, so the index found for a value in one array says nothing about its
    // index in another.
    i = new int[] {16842960, 16843161};
    j = new int[] {16843161, 16843849, 16843850, 16843851};
    k = new int[] {16842964, 16843919, 16844096, 2130903499, 2130903533, 2130903794, 2130903795, 2130903796,
        2130904154};
    u = new int[] {2130904145, 2130904146, 2130904150, 2130904151};
    v = new int[] {2130903790, 2130903791, 2130903792};
    z = new int[0];
    A = new int[] {16843033, 2130904133, 2130904306, 2130904307};
    B = new int[] {16843074, 2130904300, 2130904301, 2130904302};
    C = new int[] {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    D = new int[] {16842804, 2130903111, 2130903112, 2130903113, 2130903114, 2130903115, 2130903478, 2130903479,
        2130903480, 2130903481, 2130903483, 2130903484, 2130903485, 2130903486, 2130903503, 2130903567,
        2130903603, 2130903612, 2130903718, 2130903798, 2130904219, 2130904274};
    // E begins with its two small entries and then runs through large ones, starting with
    // 2130903043, the smallest large entry anywhere in the class. Because the entries ascend, a
    // linear scan for a value costs time in proportion to the array's length, while
    // Arrays.binarySearch needs only a logarithmic number of comparisons.
    E = new int[] {16842839, 16842926, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048,
        2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903055, 2130903057,
        2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065,
        2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903073,
        2130903074, 2130903075, 2130903080, 2130903084, 2130903085, 2130903086, 2130903087, 2130903109,
        2130903163, 2130903182, 2130903183, 2130903184, 2130903185, 2130903186, 2130903195, 2130903196,
        2130903223, 2130903234, 2130903290, 2130903291, 2130903292, 2130903294, 2130903295, 2130903296,
        2130903297, 2130903322, 2130903324, 2130903346, 2130903377, 2130903456, 2130903461, 2130903462,
        2130903468, 2130903473, 2130903490, 2130903491, 2130903495, 2130903496, 2130903498, 2130903641,
        2130903660, 2130903801, 2130903802, 2130903803, 2130903804, 2130903807, 2130903808, 2130903809,
        2130903810, 2130903811, 2130903812, 2130903813, 2130903814, 2130903815, 2130903979, 2130903980,
        2130903981, 2130904008, 2130904010, 2130904036, 2130904038, 2130904039, 2130904040, 2130904068,
        2130904073, 2130904075, 2130904076, 2130904121, 2130904122, 2130904181, 2130904242, 2130904244,
        2130904245, 2130904246, 2130904248, 2130904249, 2130904250, 2130904251, 2130904262, 2130904263,
        2130904326, 2130904327, 2130904329, 2130904330, 2130904369, 2130904384, 2130904385, 2130904386,
        2130904387, 2130904388, 2130904389, 2130904390, 2130904391, 2130904392, 2130904393};
    F = new int[] {2130903118, 2130903128, 2130903129, 2130903130, 2130903131, 2130903132, 2130903134, 2130903135,
        2130903136, 2130903137, 2130903138, 2130903139, 2130903140, 2130903141, 2130903142, 2130903643,
        2130903644, 2130903872, 2130903957, 2130903959, 2130904367, 2130904368};
    c0 = new int[] {16843065, 2130903632, 2130903668, 2130903888, 2130904094, 2130904096, 2130904338, 2130904341,
        2130904346};
    d0 = new int[] {2130903082, 2130903126, 2130903499, 2130903551, 2130903552, 2130903553, 2130903554, 2130903555,
        2130903556, 2130903557, 2130903636, 2130903882, 2130903948, 2130903972, 2130903974, 2130903975,
        2130904050};
    v0 = new int[] {16843072, 2130903352, 2130903685};
    // z0 has 24 entries. Its indices 14 to 20 hold exactly the seven values of k3, in the same
    // order, from 2130903821 to 2130903978. The two are independent array objects, so a value
    // changed in one is not changed in the other.
    z0 = new int[] {16843039, 16843040, 16843840, 2130903126, 2130903149, 2130903150, 2130903151, 2130903152,
        2130903153, 2130903155, 2130903156, 2130903157, 2130903158, 2130903620, 2130903821, 2130903822,
        2130903823, 2130903972, 2130903974, 2130903975, 2130903978, 2130904080, 2130904088, 2130904093};
    X0 = new int[] {2130903091};
    Y0 = new int[] {2130904035, 2130904091};
    Z0 = new int[] {16843071, 16843072, 2130903199, 2130903200, 2130903201, 2130903203, 2130903204, 2130903205,
        2130903368, 2130903369, 2130903371, 2130903372, 2130903374};
    b1 = new int[] {16843016, 2130903220, 2130903221, 2130903222};
    // c1 opens with seven small entries at indices 0 to 6. Its large entries start at index 7 with
    // 2130903226 and end with 2130904279.
    c1 = new int[] {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903226, 2130903227,
        2130903231, 2130903232, 2130903235, 2130903236, 2130903237, 2130903239, 2130903240, 2130903241,
        2130903242, 2130903243, 2130903244, 2130903245, 2130903250, 2130903251, 2130903252, 2130903254,
        2130903270, 2130903271, 2130903272, 2130903273, 2130903274, 2130903275, 2130903276, 2130903517,
        2130903633, 2130903647, 2130903652, 2130904053, 2130904080, 2130904088, 2130904098, 2130904264,
        2130904279};
    R1 = new int[] {2130903225, 2130903246, 2130903247, 2130903248, 2130904077, 2130904111, 2130904113};
    Z1 = new int[] {2130903669, 2130903671, 2130903672};
    a2 = new int[] {2130903266, 2130903269};
    d2 = new int[] {2130903267, 2130903852, 2130904078};
    h2 = new int[] {2130903281, 2130903282, 2130903283, 2130903375, 2130903535, 2130903536, 2130903537, 2130903538,
        2130903539, 2130903540, 2130903541, 2130903542, 2130903550, 2130903614, 2130903876, 2130904062,
        2130904064, 2130904155, 2130904309, 2130904311, 2130904312, 2130904319, 2130904322, 2130904325};
    i2 = new int[] {2130903728, 2130903729};
    // j2 contains 16844359, the largest of the small entries in the class. Following the ascending
    // order, its three small values come before 2130903092 and 2130903714.
    j2 = new int[] {16843173, 16843551, 16844359, 2130903092, 2130903714};
    k2 = new int[] {16843015, 2130903187, 2130903197, 2130903198};
    // l2 and o2 below start with the same thirteen values, but o2 then inserts 16843189 and
    // 16843190. As a result, 16843551 is at index 13 in l2 and at index 15 in o2, so any index
    // must be taken from the array actually being read.
    l2 = new int[] {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
        16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
        16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903096, 2130903099,
        2130903144, 2130903145, 2130903146, 2130903218, 2130903357, 2130903358, 2130903477, 2130903583,
        2130903584, 2130903585, 2130903586, 2130903587, 2130903588, 2130903589, 2130903590, 2130903591,
        2130903592, 2130903593, 2130903594, 2130903595, 2130903597, 2130903598, 2130903599, 2130903600,
        2130903601, 2130903623, 2130903730, 2130903731, 2130903732, 2130903733, 2130903734, 2130903735,
        2130903736, 2130903737, 2130903738, 2130903739, 2130903740, 2130903741, 2130903742, 2130903743,
        2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903750, 2130903751,
        2130903752, 2130903753, 2130903754, 2130903755, 2130903756, 2130903757, 2130903758, 2130903759,
        2130903760, 2130903761, 2130903762, 2130903763, 2130903764, 2130903765, 2130903766, 2130903767,
        2130903768, 2130903769, 2130903770, 2130903771, 2130903772, 2130903773, 2130903774, 2130903775,
        2130903777, 2130903778, 2130903779, 2130903780, 2130903781, 2130903782, 2130903783, 2130903784,
        2130903785, 2130903788, 2130903793, 2130903938, 2130903939, 2130903987, 2130903995, 2130904001,
        2130904030, 2130904031, 2130904032, 2130904349, 2130904351, 2130904353, 2130904374};
    m2 = new int[] {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
        16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
        16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903144, 2130903145, 2130903146,
        2130903218, 2130903258, 2130903259, 2130903260, 2130903261, 2130903262, 2130903354, 2130903357,
        2130903358, 2130903583, 2130903584, 2130903585, 2130903586, 2130903587, 2130903588, 2130903589,
        2130903590, 2130903591, 2130903592, 2130903593, 2130903594, 2130903595, 2130903597, 2130903598,
        2130903599, 2130903600, 2130903601, 2130903623, 2130903722, 2130903730, 2130903731, 2130903732,
        2130903733, 2130903734, 2130903735, 2130903736, 2130903737, 2130903738, 2130903739, 2130903740,
        2130903741, 2130903742, 2130903743, 2130903744, 2130903745, 2130903746, 2130903747, 2130903748,
        2130903749, 2130903750, 2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903756,
        2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903763, 2130903764,
        2130903765, 2130903766, 2130903767, 2130903768, 2130903769, 2130903770, 2130903771, 2130903772,
        2130903773, 2130903774, 2130903775, 2130903777, 2130903778, 2130903779, 2130903780, 2130903781,
        2130903782, 2130903783, 2130903784, 2130903785, 2130903788, 2130903789, 2130903793};
    n2 = new int[] {2130903360, 2130904000};
    o2 = new int[] {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
        16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
        16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
        2130903096, 2130903099, 2130903144, 2130903145, 2130903146, 2130903218, 2130903353, 2130903357,
        2130903358, 2130903454, 2130903477, 2130903583, 2130903584, 2130903585, 2130903586, 2130903587,
        2130903588, 2130903589, 2130903590, 2130903591, 2130903592, 2130903593, 2130903594, 2130903595,
        2130903597, 2130903598, 2130903599, 2130903600, 2130903601, 2130903623, 2130903730, 2130903731,
        2130903732, 2130903733, 2130903734, 2130903735, 2130903736, 2130903737, 2130903738, 2130903739,
        2130903740, 2130903741, 2130903742, 2130903743, 2130903744, 2130903745, 2130903746, 2130903747,
        2130903749, 2130903750, 2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903756,
        2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903763, 2130903764,
        2130903765, 2130903766, 2130903767, 2130903768, 2130903769, 2130903770, 2130903772, 2130903773,
        2130903774, 2130903775, 2130903777, 2130903778, 2130903779, 2130903780, 2130903781, 2130903782,
        2130903783, 2130903784, 2130903785, 2130903788, 2130903793, 2130903938, 2130903939, 2130903987,
        2130903995, 2130904001, 2130904032, 2130904351, 2130904353};
    p2 = new int[] {2130903713, 2130904153};
    q2 = new int[] {16842931, 2130903725, 2130903726, 2130903727, 2130903776, 2130903786, 2130903787};
    r2 = new int[] {2130903107, 2130903417, 2130903418, 2130903419, 2130903420, 2130903421, 2130903422, 2130903424,
        2130903425, 2130903426, 2130903884};
    s2 = new int[] {2130903105, 2130903106, 2130903143, 2130903289, 2130903482, 2130903619, 2130904120, 2130904285};
    // t2's single value, 2130903499, also appears in a at index 12, and in k, d0, u2, E2, H3, K5,
    // a6, g7 and o6 at other positions.
    t2 = new int[] {2130903499};
    u2 = new int[] {2130903280, 2130903499, 2130903543, 2130903544, 2130903633, 2130904098, 2130904103};
    B2 = new int[] {2130903147, 2130903148};
    E2 = new int[] {16842766, 2130903126, 2130903127, 2130903162, 2130903499, 2130903517, 2130903558, 2130903559,
        2130903633, 2130903645, 2130903875, 2130904026, 2130904053, 2130904080, 2130904088, 2130904098,
        2130904362};
    // U2 repeats only B2's first value, 2130903147; B2 also holds 2130903148 at index 1. Nothing
    // links the two arrays, so editing one leaves the other unchanged.
    U2 = new int[] {2130903147};
    W2 = new int[] {2130903702, 2130903799};
    Z2 = new int[] {2130903604, 2130903605, 2130903606, 2130903607, 2130903608, 2130903609, 2130903610};
    a3 = new int[] {16844082, 16844083, 16844095, 16844143, 16844144, 2130903602, 2130903611, 2130903612, 2130903613,
        2130904358};
    b3 = new int[] {16843017, 16843264, 2130903616};
    f3 = new int[] {16842755, 16842960, 16842961};
    // g3 is f3 with its middle value, 16842960, left out. So 16842961 is at index 2 in f3 but at
    // index 1 in g3, while 16842755 is at index 0 in both.
    g3 = new int[] {16842755, 16842961};
    h3 = new int[] {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
        16844049, 16844050, 16844051};
    i3 = new int[] {16843173, 16844052};
    j3 = new int[] {2130903094, 2130903159, 2130903181, 2130903376, 2130903413, 2130903661, 2130903662, 2130903663,
        2130903664, 2130903970, 2130904055, 2130904056, 2130904058, 2130904376};
    k3 = new int[] {2130903821, 2130903822, 2130903823, 2130903972, 2130903974, 2130903975, 2130903978};
    // o3's first ten entries are the consecutive values 16843551 to 16843560, so for those the
    // index is the value minus 16843551. q9 holds the same run without 16843551, so there the
    // index is the value minus 16843552; for example, 16843555 is at index 4 in o3 and index 3 in
    // q9.
    o3 = new int[] {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
        16843560, 16843770, 16843840, 2130903416, 2130903618, 2130903938, 2130903940, 2130904349, 2130904351,
        2130904353};
    p3 = new int[] {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
        16843840, 2130903416, 2130903618, 2130903938, 2130903940, 2130904351, 2130904353, 2130904378,
        2130904379, 2130904380, 2130904381, 2130904382};
    q3 = new int[] {2130903416, 2130903477, 2130903618, 2130903711, 2130903940, 2130903987, 2130903989, 2130903990,
        2130903991, 2130903992, 2130904114, 2130904351};
    // r3 and p3 each have 21 entries and agree on the first 16. After that, r3 runs from
    // 2130904377 to 2130904381 and p3 from 2130904378 to 2130904382, so 2130904378 is at index 17
    // in r3 but at index 16 in p3.
    r3 = new int[] {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
        16843840, 2130903416, 2130903618, 2130903938, 2130903940, 2130904351, 2130904353, 2130904377,
        2130904378, 2130904379, 2130904380, 2130904381};
    s3 = new int[] {2130903618, 2130903940, 2130903941, 2130903942, 2130903960, 2130903962, 2130903963, 2130904355,
        2130904356, 2130904357, 2130904371, 2130904372, 2130904373};
    t3 = new int[] {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
        2130903144, 2130903145, 2130903146, 2130903218, 2130903357, 2130903358, 2130903623, 2130903730,
        2130903731, 2130903732, 2130903733, 2130903734, 2130903735, 2130903736, 2130903737, 2130903738,
        2130903739, 2130903740, 2130903741, 2130903742, 2130903743, 2130903744, 2130903745, 2130903746,
        2130903747, 2130903748, 2130903749, 2130903750, 2130903751, 2130903752, 2130903753, 2130903754,
        2130903755, 2130903756, 2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903762,
        2130903763, 2130903765, 2130903766, 2130903767, 2130903768, 2130903769, 2130903770, 2130903771,
        2130903772, 2130903773, 2130903774, 2130903775, 2130903777, 2130903778, 2130903779, 2130903780,
        2130903781, 2130903782, 2130903783, 2130903784, 2130903785, 2130903788, 2130903793, 2130903873,
        2130903878, 2130903887, 2130903891};
    u3 = new int[] {16842927, 16842948, 16843046, 16843047, 16843048, 2130903466, 2130903471, 2130903880, 2130904097};
    v3 = new int[] {16842931, 16842996, 16842997, 16843137};
    w3 = new int[] {2130903666, 2130903670};
    x3 = new int[] {16843436, 16843437};
    // y3, z3, Z2, y5, D5 and f7 each hold consecutive values one apart, so in each the index of a
    // value is its distance from the array's first entry. In z3, for example, 2130903827 minus
    // 2130903824 gives index 3.
    y3 = new int[] {2130903119, 2130903120, 2130903121, 2130903122};
    z3 = new int[] {2130903824, 2130903825, 2130903826, 2130903827, 2130903828, 2130903829};
    A3 = new int[] {16843296, 16843916, 2130904106, 2130904107, 2130904108, 2130904109};
    H3 = new int[] {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903126, 2130903127, 2130903385,
        2130903499, 2130903646, 2130903648, 2130903649, 2130903650, 2130903653, 2130903654, 2130904053,
        2130904080, 2130904088, 2130904156, 2130904157, 2130904324};
    c4 = new int[] {16842766, 2130903224, 2130904077, 2130904113};
    // h4 ends with 2130904396, the largest entry in the class. That leaves 16579251 below
    // Integer.MAX_VALUE, so adding any entry of at least that size to it overflows, and every
    // small entry is larger than that.
    h4 = new int[] {16843277, 2130903440, 2130903441, 2130903442, 2130903443, 2130903955, 2130904037, 2130904394,
        2130904395, 2130904396};
    q4 = new int[] {16843191, 16843192, 16843193, 16843194, 2130903683, 2130903695, 2130903696, 2130903703,
        2130903704, 2130903708};
    B4 = new int[] {16843237, 2130903202, 2130903226, 2130903228, 2130903229, 2130903230, 2130903231, 2130904053,
        2130904080, 2130904088, 2130904147, 2130904156, 2130904157};
    M4 = new int[] {16843015, 2130903187, 2130903189, 2130903191, 2130903192, 2130903197, 2130903217, 2130903233,
        2130903521, 2130903528, 2130904364};
    X4 = new int[] {2130904148, 2130904149};
    Y4 = new int[] {2130903467, 2130903469, 2130903470, 2130903472, 2130903719};
    Z4 = new int[] {2130903197, 2130904364};
    // c5's pair, 2130904080 and 2130904088, also appears as two adjacent entries in z0, c1, E2,
    // H3, B4, X6, Y6, g7, a6 and R7, at different indices in each. In Y6 they are the last two of
    // eight entries, at indices 6 and 7; in g7 they are the last two of ten, at indices 8 and 9.
    c5 = new int[] {2130904080, 2130904088};
    f5 = new int[] {2130904288, 2130904289, 2130904290, 2130904342, 2130904343, 2130904344};
    g5 = new int[] {16843958, 16844159, 2130903798};
    k5 = new int[] {16842804, 16844159, 2130903798};
    o5 = new int[] {2130903268, 2130903712};
    p5 = new int[] {2130903817, 2130903819, 2130903948, 2130904165, 2130904310};
    v5 = new int[] {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    // w5's small entries run from 16842754 to 16843375 and fill its first thirteen indices, 0 to
    // 12. Its large entries begin at index 13 with 2130903056.
    w5 = new int[] {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
        16843235, 16843236, 16843237, 16843375, 2130903056, 2130903076, 2130903078, 2130903093, 2130903361,
        2130903653, 2130903654, 2130903958, 2130904095, 2130904332};
    x5 = new int[] {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130904025, 2130904158};
    y5 = new int[] {2130903892, 2130903893, 2130903894, 2130903895, 2130903896, 2130903897};
    z5 = new int[] {2130903096, 2130903099, 2130903477, 2130903937, 2130903939, 2130903987, 2130904030, 2130904031,
        2130904032, 2130904351};
    A5 = new int[] {2130903961, 2130903964};
    B5 = new int[] {2130903102, 2130903415, 2130903722, 2130903898, 2130903938, 2130904099};
    C5 = new int[] {2130903444, 2130903723};
    D5 = new int[] {2130904216, 2130904217, 2130904218};
    E5 = new int[] {16843093, 16843097, 16843173, 2130903820, 2130904080};
    K5 = new int[] {2130903126, 2130903499, 2130903681, 2130903682, 2130903687, 2130903688, 2130903692, 2130903693,
        2130903694, 2130903706, 2130903707, 2130903708, 2130903717, 2130903881};
    Z5 = new int[] {2130903626, 2130903690, 2130903883, 2130903972, 2130903978};
    a6 = new int[] {16842931, 16842964, 16842973, 16843039, 2130903165, 2130903469, 2130903470, 2130903488,
        2130903499, 2130903626, 2130903682, 2130903684, 2130903686, 2130903687, 2130903688, 2130903689,
        2130903694, 2130903695, 2130903696, 2130903697, 2130903698, 2130903699, 2130903700, 2130903701,
        2130903705, 2130903708, 2130903709, 2130903881, 2130904080, 2130904088, 2130904159, 2130904160,
        2130904161, 2130904162, 2130904333};
    b6 = new int[] {2130903265, 2130904214};
    c6 = new int[] {2130903108, 2130903474, 2130903475, 2130903476, 2130903797, 2130903869, 2130903877, 2130903943,
        2130903953, 2130903966, 2130904054, 2130904128, 2130904129, 2130904130, 2130904131, 2130904132,
        2130904334, 2130904335, 2130904336};
    d6 = new int[] {16843126, 16843465, 2130903969};
    e6 = new int[] {2130904144};
    f6 = new int[] {16842972, 16843551, 2130903764, 2130903938, 2130904374};
    g6 = new int[] {2130903852};
    i6 = new int[] {2130903889, 2130904366};
    j6 = new int[] {2130903971, 2130903977};
    k6 = new int[] {16842948, 16842987, 16842993, 2130903560, 2130903561, 2130903562, 2130903563, 2130903564,
        2130903724, 2130904052, 2130904119, 2130904134};
    l6 = new int[] {2130903675};
    m6 = new int[] {2130903154};
    o6 = new int[] {16842804, 16843087, 16843088, 2130903445, 2130903448, 2130903499, 2130903615, 2130903634,
        2130903948, 2130904156, 2130904157, 2130904308};
    B6 = new int[] {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130903097, 2130903098,
        2130903110, 2130903270, 2130903351, 2130903447, 2130903621, 2130903626, 2130903634, 2130903655,
        2130903721, 2130904033, 2130904034, 2130904065, 2130904066, 2130904067, 2130904163, 2130904172,
        2130904363, 2130904375};
    // M6 counts up by one from 2130903380 to 2130903390, except that 2130903385 is absent. So the
    // index equals the value minus 2130903380 only through index 4; from 2130903386 onward, the
    // index is one less than that difference.
    M6 = new int[] {2130903380, 2130903381, 2130903382, 2130903383, 2130903384, 2130903386, 2130903387, 2130903388,
        2130903389, 2130903390};
    X6 = new int[] {2130903368, 2130903369, 2130903370, 2130903371, 2130903372, 2130903373, 2130903374, 2130904080,
        2130904088, 2130904156, 2130904157};
    Y6 = new int[] {16843039, 16843040, 16843840, 2130903126, 2130903149, 2130903379, 2130904080, 2130904088};
    e7 = new int[] {16842766, 16842788, 16843078, 16843486, 16843487, 2130903624, 2130903625, 2130903715, 2130903716,
        2130903890, 2130904286, 2130904287, 2130904291, 2130904292, 2130904293, 2130904297, 2130904298,
        2130904299, 2130904303, 2130904304, 2130904305, 2130904338, 2130904339, 2130904340, 2130904345};
    f7 = new int[] {2130904116, 2130904117, 2130904118};
    g7 = new int[] {16843039, 2130903077, 2130903100, 2130903123, 2130903126, 2130903127, 2130903499, 2130903870,
        2130904080, 2130904088};
    r7 = new int[] {16842930, 16843126, 16843131, 16843362, 2130904009};
    s7 = new int[] {16842960, 2130903359};
    t7 = new int[] {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    u7 = new int[] {16843161};
    v7 = new int[] {2130903449};
    w7 = new int[] {16843044, 16843045, 16843074, 2130904101, 2130904127, 2130904177, 2130904178, 2130904182,
        2130904294, 2130904295, 2130904296, 2130904337, 2130904347, 2130904348};
    x7 = new int[] {2130904364};
    z7 = new int[] {16842754, 16842994, 16843087};
    // A7 has 27 entries, consecutive from 2130904185 to 2130904213 except that 2130904207 and
    // 2130904210 are absent. The value minus 2130904185 equals the index only up to 2130904206, at
    // index 21. From 2130904208 the index is one less than that difference, and from 2130904211 it
    // is two less, so 2130904213 sits at index 26.
    A7 = new int[] {2130904185, 2130904186, 2130904187, 2130904188, 2130904189, 2130904190, 2130904191, 2130904192,
        2130904193, 2130904194, 2130904195, 2130904196, 2130904197, 2130904198, 2130904199, 2130904200,
        2130904201, 2130904202, 2130904203, 2130904204, 2130904205, 2130904206, 2130904208, 2130904209,
        2130904211, 2130904212, 2130904213};
    B7 = new int[] {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
        16843108, 16843692, 16844165, 2130903603, 2130903612, 2130904219, 2130904274};
    P7 = new int[] {2130904269};
    // R7 begins with seven small entries, so its first large entry, 2130903170, is at index 7. The
    // c5 pair sits in its middle, followed by 2130904137 and the rest.
    R7 = new int[] {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903170, 2130903171,
        2130903172, 2130903173, 2130903174, 2130903175, 2130903176, 2130903177, 2130903178, 2130903179,
        2130903180, 2130903391, 2130903392, 2130903393, 2130903394, 2130903395, 2130903396, 2130903507,
        2130903508, 2130903509, 2130903510, 2130903511, 2130903512, 2130903513, 2130903514, 2130903522,
        2130903523, 2130903524, 2130903525, 2130903526, 2130903527, 2130903529, 2130903530, 2130903534,
        2130903628, 2130903629, 2130903630, 2130903631, 2130903637, 2130903638, 2130903639, 2130903640,
        2130903982, 2130903983, 2130903984, 2130903985, 2130903986, 2130903997, 2130903998, 2130903999,
        2130904022, 2130904023, 2130904024, 2130904080, 2130904088, 2130904137, 2130904138, 2130904139,
        2130904140, 2130904141, 2130904142, 2130904143, 2130904169, 2130904170, 2130904171};
    k9 = new int[] {16842804, 2130903515, 2130903516};
    o9 = new int[] {16842927, 16843072, 2130903188, 2130903278, 2130903279, 2130903362, 2130903363, 2130903364,
        2130903365, 2130903366, 2130903367, 2130903816, 2130903818, 2130903871, 2130903881, 2130903946,
        2130903947, 2130904009, 2130904164, 2130904166, 2130904167, 2130904309, 2130904313, 2130904314,
        2130904315, 2130904316, 2130904317, 2130904318, 2130904320, 2130904321};
    p9 = new int[] {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903126};
    q9 = new int[] {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
        16843770, 16843840, 2130904349};
    r9 = new int[] {16842960, 2130903116, 2130903355, 2130903356, 2130903493, 2130903723, 2130903935, 2130903987,
        2130904135, 2130904350, 2130904352};
    s9 = new int[] {2130903359, 2130904046, 2130904047, 2130904048, 2130904049};
    // t9 starts with 16842752, the smallest entry of any array in the class. It is the small value
    // used in the overflow and gap figures given for array a.
    t9 = new int[] {16842752, 16842970, 2130903973, 2130903976, 2130904284};
    u9 = new int[] {16842964, 2130903126, 2130903127};
    v9 = new int[] {16842948};
    // 16842960, the first entry of w9, also appears at index 0 in s7 and r9, at index 1 in i, f3,
    // l2, o2 and v5, and at index 2 in w5.
    w9 = new int[] {16842960, 16842994, 16842995};
  }
}
